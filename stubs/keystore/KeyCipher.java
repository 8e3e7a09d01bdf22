/* Stand-in for the credentials SDK's AES key holder: creates the store's AES-256 key once and keeps it in the app's private storage. */
package keystore;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import preferences.PreferencesStorage;

public class KeyCipher {
    private final PreferencesStorage storage;
    private final String keyName;

    public KeyCipher(PreferencesStorage storage, String storeName) {
        this.storage = storage;
        this.keyName = storeName + "_aes";
    }

    public synchronized SecretKey getKey() throws NoSuchAlgorithmException {
        String stored = storage.getString(keyName);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        storage.putString(keyName, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP));
        return key;
    }
}
