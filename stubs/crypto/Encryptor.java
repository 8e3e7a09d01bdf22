/* Stand-in for the credentials SDK's encryptor API (encrypt and decrypt item content). */
package crypto;

import de.meldalio.smartcredentials.core.exceptions.EncryptionException;
import de.meldalio.smartcredentials.core.model.EncryptionAlgorithm;

public interface Encryptor {
    String encrypt(String text, boolean sensitive) throws EncryptionException;

    String encrypt(String text) throws EncryptionException;

    String encrypt(String text, EncryptionAlgorithm algorithm) throws EncryptionException;

    String decrypt(String text) throws EncryptionException;

    String decrypt(String text, EncryptionAlgorithm algorithm) throws EncryptionException;
}
