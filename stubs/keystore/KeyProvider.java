/* Stand-in for the credentials SDK's key provider: gives the AES key of the store. */
package keystore;

import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKey;

public class KeyProvider {
    private final KeyCipher cipher;

    public KeyProvider(KeyCipher cipher) {
        this.cipher = cipher;
    }

    public SecretKey getKey() throws NoSuchAlgorithmException {
        return cipher.getKey();
    }
}
