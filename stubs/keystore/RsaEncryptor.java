/* Stand-in for the credentials SDK's RSA-2048 encryptor (short values only, as RSA allows). */
package keystore;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import de.meldalio.smartcredentials.core.exceptions.EncryptionException;

public class RsaEncryptor {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private final KeyStoreWrapper keyStore;

    public RsaEncryptor(KeyStoreWrapper keyStore) {
        this.keyStore = keyStore;
    }

    public String encrypt(String text) throws EncryptionException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyStore.getKeyPair().getPublic());
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new EncryptionException("RSA encryption failed", e);
        }
    }

    public String decrypt(String text) throws EncryptionException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyStore.getKeyPair().getPrivate());
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new EncryptionException("RSA decryption failed", e);
        }
    }
}
