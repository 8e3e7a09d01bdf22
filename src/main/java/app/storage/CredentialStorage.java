/*
 * Stores and reads credential items through a repository, encrypting and decrypting item content
 * according to each item's metadata. Every public read or write first checks the registry for a
 * rooted device and for a blacklisted STORAGE feature, and returns an error response instead of
 * touching the repository. Failures in getItem, insertEnvelope and countItems are returned inside
 * the response wrapper rather than thrown, while insertItem can throw. Items are tied to the
 * registry's user id when built from a query or envelope.
 */
package app.storage;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import de.meldalio.smartcredentials.core.blacklisting.SmartCredentialsFeatureSet;
import de.meldalio.smartcredentials.core.exceptions.EncryptionException;
import de.meldalio.smartcredentials.core.exceptions.InvalidAlgorithmException;
import de.meldalio.smartcredentials.core.itemdatamodel.ItemEnvelope;
import de.meldalio.smartcredentials.core.model.DomainModelException;
import de.meldalio.smartcredentials.core.model.EncryptionAlgorithm;
import de.meldalio.smartcredentials.core.model.item.ContentType;
import de.meldalio.smartcredentials.core.model.item.c_2;
import de.meldalio.smartcredentials.core.model.item.d_2;
import de.meldalio.smartcredentials.core.responses.EnvelopeException;
import de.meldalio.smartcredentials.core.responses.EnvelopeExceptionReason;
import de.meldalio.smartcredentials.core.responses.FeatureNotSupportedThrowable;
import de.meldalio.smartcredentials.core.responses.RootedThrowable;
import de.meldalio.smartcredentials.core.storage.ItemNotFoundException;
import de.meldalio.smartcredentials.storage.exceptions.RepositoryException;

import crypto.Encryptor;

import app.item.ItemTypeInfo;

import java.util.Locale;

import mapper.EnvelopeMapper;

import metadata.ItemMetadataHelper;

import modules.StorageModule;

import org.json.JSONException;

import query.ItemQuery;

import registry.ModuleRegistry;

import app.scheduler.MainThreadScheduler;

import workers.WorkerScheduler;

public class CredentialStorage implements StorageModule, de.meldalio.smartcredentials.core.storage.a_2 {

    private final Encryptor encryptor;
    private final ModuleRegistry registry;
    private final de.meldalio.smartcredentials.core.repositories.a_2 repository;
    private final io.reactivex.disposables.CompositeDisposable compositeDisposable;

    public CredentialStorage(ModuleRegistry registry, de.meldalio.smartcredentials.core.repositories.a_2 mfCryptoRepository,
            Encryptor contentValuesEncryptor, Gson gson) {
        this.registry = registry;
        this.repository = mfCryptoRepository;
        this.encryptor = contentValuesEncryptor;
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        // register is called last, after every field is assigned, so the registry never receives a
        // half-built instance.
        registry.register(this);
    }

    private de.meldalio.smartcredentials.core.model.item.d_2 loadItem(de.meldalio.smartcredentials.core.model.item.d_2 item) throws EncryptionException {
        // A null result from the repository is passed straight back, and getItem turns it into an
        // ItemNotFoundException response.
        de.meldalio.smartcredentials.core.model.item.d_2 result = repository.d(item);

        if (result != null) {
            c_2 info = ItemMetadataHelper.getMetadata(result);

            // decrypt only items whose metadata requires encryption
            if (info.g()) {
                try {
                    result.a(encryptor);
                } catch (InvalidAlgorithmException ex) {
                    // fall back to the RSA_2048 algorithm
                    result.a(encryptor, EncryptionAlgorithm.RSA_2048);
                    // store the item again so it is encrypted with the default algorithm
                    d_2 newItem = new d_2(result);
                    // storeItem repeats insertItem's UID and metadata steps but not its rooted and
                    // blacklist checks, which getItem has already passed. result, not newItem, is
                    // what the caller receives.
                    storeItem(newItem);
                }
            }
            // When the first decryption attempt succeeds, nothing is written back; only the
            // InvalidAlgorithmException fallback triggers a store.
            return result;
        } else {
            return null;
        }
    }

    private int storeItem(d_2 item) throws EncryptionException {
        // DomainModelException is thrown here without being declared, so it is unchecked. getItem
        // and insertEnvelope catch it and map its message to an EnvelopeException reason.
        if (TextUtils.isEmpty(item.c())) {
            throw new DomainModelException("UID cannot be empty when trying to put an item");
        }
        c_2 info = ItemMetadataHelper.getMetadata(item);
        if (info.g()) {
            ItemMetadataHelper.checkMetadata(info);
            item.a(encryptor, info.b() == ContentType.SENSITIVE);
        }
        // Writes through repository.b, where insertItem uses repository.a; the returned int is
        // passed back unchanged.
        return repository.b(item);
    }

    /**
     * Inserts the item in the local database, encrypting it if its metadata requires it.
     *
     * @param item the item to be inserted
     * @return the response with the repository result, or an error for rooted devices and unsupported features.
     * @throws DomainModelException in case the uid is empty
     */
    public de.meldalio.smartcredentials.core.responses.a_2<Integer> insertItem(d_2 item) throws EncryptionException {
        // The rooted check comes first, so a rooted device that also has STORAGE blacklisted gets
        // the RootedThrowable response, and onDeviceRooted is called on every such call.
        if (registry.isDeviceRooted()) {
            registry.onDeviceRooted();
            return new de.meldalio.smartcredentials.core.responses.a_2(new RootedThrowable());
        } else if (registry.isFeatureBlacklisted(SmartCredentialsFeatureSet.STORAGE)) {
            String errorMessage = SmartCredentialsFeatureSet.STORAGE.getNotSupportedDesc();
            return new de.meldalio.smartcredentials.core.responses.a_2(new FeatureNotSupportedThrowable(errorMessage));
        }
        // Unlike in the other public methods, an empty UID here escapes as an exception instead of
        // an error response. Callers going through insertEnvelope get the mapped EnvelopeException
        // instead.
        if (TextUtils.isEmpty(item.c())) {
            throw new DomainModelException("UID cannot be empty when trying to put an item");
        }
        c_2 info = ItemMetadataHelper.getMetadata(item);
        if (info.g()) {
            ItemMetadataHelper.checkMetadata(info);
            // The second argument is true only when the metadata content type is SENSITIVE.
            item.a(encryptor, info.b() == ContentType.SENSITIVE);
        }
        return new de.meldalio.smartcredentials.core.responses.a_2<>(repository.a(item));
    }

    public void deleteAll() {
        // defer delays repository.a() until subscription, so the deletion runs on the
        // WorkerScheduler thread rather than the caller's; without it, Observable.just would
        // evaluate the call immediately. The subscription is kept in compositeDisposable, and
        // errors go to ErrorIgnorer.
        compositeDisposable.add(io.reactivex.Observable
                .defer(() -> io.reactivex.Observable.just(repository.a()))
                .subscribeOn(WorkerScheduler.worker())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe((count) -> String.format(Locale.GERMANY, "Deleted %d rows", count), ErrorIgnorer.INSTANCE));
    }

    /**
     * Loads an item from the database for the given request and decrypts it if required.
     *
     * @param query the request identifying the item.
     * @return Result object with the ItemEnvelope pojo, or an ItemNotFoundException if not found
     */
    public de.meldalio.smartcredentials.core.responses.a_2<ItemEnvelope> getItem(@NonNull ItemQuery query) {
        if (registry.isDeviceRooted()) {
            registry.onDeviceRooted();
            return new de.meldalio.smartcredentials.core.responses.a_2(new RootedThrowable());
        } else if (registry.isFeatureBlacklisted(SmartCredentialsFeatureSet.STORAGE)) {
            String errorMessage = SmartCredentialsFeatureSet.STORAGE.getNotSupportedDesc();
            return new de.meldalio.smartcredentials.core.responses.a_2(new FeatureNotSupportedThrowable(errorMessage));
        }

        try {
            // The query is turned into an item together with registry.getUserId() before loadItem
            // runs.
            de.meldalio.smartcredentials.core.model.item.d_2 item = loadItem(query.toItem(registry.getUserId()));
            if (item != null) {
                return new de.meldalio.smartcredentials.core.responses.a_2(EnvelopeMapper.toEnvelope(item));
            } else {
                return new de.meldalio.smartcredentials.core.responses.a_2(new ItemNotFoundException());
            }
        } catch (DomainModelException e) {
            return new de.meldalio.smartcredentials.core.responses.a_2(new EnvelopeException(EnvelopeExceptionReason.map(e.getMessage())));
        } catch (EnvelopeException | de.meldalio.smartcredentials.storage.exceptions.RepositoryException | JSONException | EncryptionException e) {
            return new de.meldalio.smartcredentials.core.responses.a_2(e);
        }
    }

    public de.meldalio.smartcredentials.core.responses.a_2<Integer> insertEnvelope(ItemEnvelope envelope,
            ItemTypeInfo typeInfo) {
        if (registry.isDeviceRooted()) {
            registry.onDeviceRooted();
            return new de.meldalio.smartcredentials.core.responses.a_2(new RootedThrowable());
        } else if (registry.isFeatureBlacklisted(SmartCredentialsFeatureSet.STORAGE)) {
            String errorMessage = SmartCredentialsFeatureSet.STORAGE.getNotSupportedDesc();
            return new de.meldalio.smartcredentials.core.responses.a_2(new FeatureNotSupportedThrowable(errorMessage));
        }
        try {
            // insertItem repeats the rooted and blacklist checks after EnvelopeMapper.toItem has
            // run; the checks above make a blocked call return before any mapping happens.
            int result = this.insertItem(EnvelopeMapper.toItem(envelope, typeInfo, registry.getUserId())).a();
            return new de.meldalio.smartcredentials.core.responses.a_2<>(result);
        } catch (DomainModelException e) {
            return new de.meldalio.smartcredentials.core.responses.a_2(new EnvelopeException(EnvelopeExceptionReason.map(e.getMessage())));
        } catch (EnvelopeException | de.meldalio.smartcredentials.storage.exceptions.RepositoryException |
                EncryptionException e) {
            return new de.meldalio.smartcredentials.core.responses.a_2(e);
        }
    }

    public de.meldalio.smartcredentials.core.responses.a_2<Integer> countItems(@NonNull ItemQuery query) {
        if (registry.isDeviceRooted()) {
            registry.onDeviceRooted();
            return new de.meldalio.smartcredentials.core.responses.a_2(new RootedThrowable());
        } else if (registry.isFeatureBlacklisted(SmartCredentialsFeatureSet.STORAGE)) {
            String errorMessage = SmartCredentialsFeatureSet.STORAGE.getNotSupportedDesc();
            return new de.meldalio.smartcredentials.core.responses.a_2(new FeatureNotSupportedThrowable(errorMessage));
        }

        try {
            // The count comes from repository.c on the user-scoped item, with no decryption step,
            // unlike getItem.
            int result = repository.c(query.toItem(registry.getUserId()));
            return new de.meldalio.smartcredentials.core.responses.a_2(result);
        } catch (DomainModelException e) {
            return new de.meldalio.smartcredentials.core.responses.a_2(new EnvelopeException(EnvelopeExceptionReason.map(e.getMessage())));
        } catch (EnvelopeException | de.meldalio.smartcredentials.storage.exceptions.RepositoryException e) {
            return new de.meldalio.smartcredentials.core.responses.a_2(e);
        }
    }
}
