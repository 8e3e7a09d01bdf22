package de.meldalio.conectivity.inflight.data.smartcredentials;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.item.ItemTypeFactory;
import app.item.ItemTypeInfo;
import app.storage.CredentialStorage;
import de.meldalio.smartcredentials.core.itemdatamodel.ItemEnvelope;
import de.meldalio.smartcredentials.core.itemdatamodel.ItemType;
import de.meldalio.smartcredentials.core.responses.a_2;
import query.ItemQuery;

/**
 * Reads and writes the app's values as JSON items of the credentials SDK's storage, which keeps
 * them encrypted. A value that cannot be read (missing, or refused on a rooted device) reads as
 * null; writing null stores the JSON null, which reads back as null.
 */
public class SmartCredentialsClient {
    private final CredentialStorage storage;
    private final Gson gson;
    /**
     * The sensitive flag chooses one of these two types. A value is found only when it is read
     * with the type it was written with.
     */
    private final ItemTypeInfo sensitiveType = ItemTypeFactory.createItem(ItemType.CREDENTIALS.getDesc());
    private final ItemTypeInfo dataType = ItemTypeFactory.createItem(ItemType.DATA.getDesc());

    public SmartCredentialsClient(CredentialStorage storage, Gson gson) {
        this.storage = storage;
        this.gson = gson;
    }

    /**
     * Synchronized per client: only one read or write runs at a time on this instance.
     */
    public synchronized <T> T read(String itemId, boolean sensitive, Type type) {
        a_2<ItemEnvelope> response = storage.getItem(new ItemQuery(itemId, sensitive ? sensitiveType : dataType));
        // Any failed response, missing envelope or missing content reads as null rather than
        // throwing.
        if (!response.b() || response.a() == null || response.a().getContent() == null) {
            return null;
        }
        // A stored JSON null deserializes to null, so a cleared item reads the same as a missing
        // one.
        return gson.fromJson(response.a().getContent(), type);
    }

    /** Returns false when the storage refused the value. */
    public synchronized boolean write(String itemId, boolean sensitive, Object value) {
        // Gson turns a null value into the text "null", so clearing writes an item rather than
        // deleting it.
        ItemEnvelope envelope = new ItemEnvelope(itemId, gson.toJson(value));
        return storage.insertEnvelope(envelope, sensitive ? sensitiveType : dataType).b();
    }
}
