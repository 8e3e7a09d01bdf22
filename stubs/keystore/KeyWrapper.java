/* Stand-in for the credentials SDK's AES encryptor: AES-256/GCM with the store's key; a value that is not AES/GCM data of this key fails with InvalidAlgorithmException. */
package keystore;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import de.meldalio.smartcredentials.core.exceptions.EncryptionException;
import de.meldalio.smartcredentials.core.exceptions.InvalidAlgorithmException;

public class KeyWrapper {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private final KeyProvider keyProvider;

    /** The RSA encryptor is not needed for AES work. */
    public KeyWrapper(RsaEncryptor rsaEncryptor, KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    /** Sensitive and other content use the same key. */
    public String encrypt(String text, boolean sensitive) throws EncryptionException {
        return encrypt(text);
    }

    public String encrypt(String text) throws EncryptionException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyProvider.getKey(), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(),
                    Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new EncryptionException("AES encryption failed", e);
        }
    }

    public String decrypt(String text) throws EncryptionException {
        try {
            byte[] all = Base64.decode(text, Base64.NO_WRAP);
            if (all.length <= IV_LENGTH) {
                throw new InvalidAlgorithmException("Not AES/GCM data", null);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyProvider.getKey(), new GCMParameterSpec(128, all, 0, IV_LENGTH));
            return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new InvalidAlgorithmException("Not AES/GCM data of this key", e);
        }
    }
}
