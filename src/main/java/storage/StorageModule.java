/*
 * Lazily created singleton that builds CredentialStorage objects. The first getInstance call fixes
 * the Context its RepositoryFactory uses. setSecurityModule must be called before
 * createRepositoryHelper, which combines the factory's data and key repositories with that
 * module's encryptor and a new Gson.
 */
package storage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;

import app.storage.CredentialStorage;
import de.meldalio.smartcredentials.core.blacklisting.SmartCredentialsModuleSet;
import de.meldalio.smartcredentials.storage.repositories.DataRepository;
import de.meldalio.smartcredentials.storage.repositories.KeyRepository;
import de.meldalio.smartcredentials.storage.repositories.RepositoryFactory;
import de.meldalio.smartcredentials.storage.repositories.StorageRepositories;

import crypto.Encryptor;
import security.SecurityModule;
import config.AuthorizationConfig;

public class StorageModule {
    private static StorageModule instance;
    private final RepositoryFactory repositoryFactory;
    private SecurityModule securityModule;

    private StorageModule(Context ctx) {
        repositoryFactory = new RepositoryFactory(ctx, new GsonBuilder().create());
    }

    public static StorageModule getInstance(Context ctx) {
        // Once the instance exists, it keeps the first Context, and the ctx passed on later calls
        // is not used.
        if (instance == null) {
            instance = new StorageModule(ctx);
        }
        return instance;
    }

    public void setSecurityModule(SecurityModule securityModule) {
        this.securityModule = securityModule;
    }

    @NonNull
    public CredentialStorage createRepositoryHelper(AuthorizationConfig authConfig) {
        DataRepository dataRepository = repositoryFactory.getDataRepository();
        KeyRepository keyRepository = repositoryFactory.getKeyRepository();
        StorageRepositories repositories = new StorageRepositories(dataRepository, keyRepository);
        Encryptor encryptor;
        // Without a security module this throws, after the repositories have already been fetched,
        // so setSecurityModule must run first.
        if (securityModule != null) {
            encryptor = securityModule.getEncryptor();
        } else {
            throw new RuntimeException(SmartCredentialsModuleSet.SECURITY_MODULE +
                    " from " + SmartCredentialsModuleSet.STORAGE_MODULE + " has not been initialized");
        }
        // Each call returns a new CredentialStorage, while the repositories come from the one
        // shared factory.
        return new CredentialStorage(authConfig, repositories, encryptor, new GsonBuilder().create());
    }
}
