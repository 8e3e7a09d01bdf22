/* Stand-in for the credentials SDK's stored item: owner (user id), metadata (c_2) and content (b_2); encrypts and decrypts its content. */
package de.meldalio.smartcredentials.core.model.item;

import crypto.Encryptor;
import de.meldalio.smartcredentials.core.exceptions.EncryptionException;
import de.meldalio.smartcredentials.core.model.EncryptionAlgorithm;

public class d_2 {
    private String userId;
    private c_2 metadata;
    private b_2 details;

    public d_2() {
    }

    public d_2(d_2 other) {
        this.userId = other.userId;
        this.metadata = other.metadata;
        this.details = new b_2();
        this.details.setData(other.getData());
    }

    public void a(String userId) {
        this.userId = userId;
    }

    public void a(c_2 metadata) {
        this.metadata = metadata;
    }

    public void a(b_2 details) {
        this.details = details;
    }

    /** The UID (item id) from the metadata. */
    public String c() {
        return metadata == null ? null : metadata.getItemId();
    }

    public String getUserId() {
        return userId;
    }

    public c_2 getMetadata() {
        return metadata;
    }

    public String getData() {
        return details == null ? null : details.getData();
    }

    public void setData(String data) {
        if (details == null) {
            details = new b_2();
        }
        details.setData(data);
    }

    /** Decrypts the content with the default algorithm. */
    public void a(Encryptor encryptor) throws EncryptionException {
        setData(encryptor.decrypt(getData()));
    }

    /** Decrypts the content with the given algorithm. */
    public void a(Encryptor encryptor, EncryptionAlgorithm algorithm) throws EncryptionException {
        setData(encryptor.decrypt(getData(), algorithm));
    }

    /** Encrypts the content. */
    public void a(Encryptor encryptor, boolean sensitive) throws EncryptionException {
        setData(encryptor.encrypt(getData(), sensitive));
    }
}
