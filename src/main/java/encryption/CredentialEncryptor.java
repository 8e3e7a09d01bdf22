/*
 * Routes string encryption and decryption to one of two injected encryptors. Calls that name
 * RSA_2048 go to the RSA encryptor, and every other call goes to the key wrapper held as
 * aesEncryptor, including the overloads that take no algorithm.
 */
package encryption;

import keystore.KeyProvider;
import keystore.KeyWrapper;
import keystore.RsaEncryptor;

import crypto.Encryptor;

import de.meldalio.smartcredentials.core.exceptions.EncryptionException;
import de.meldalio.smartcredentials.core.model.EncryptionAlgorithm;

public class CredentialEncryptor implements Encryptor {

    private final KeyWrapper aesEncryptor;
    private final RsaEncryptor rsaEncryptor;

    public CredentialEncryptor(final KeyWrapper aesEncryptor,
                               final RsaEncryptor rsaEncryptor,
                               final KeyProvider keyProvider) {
        this.aesEncryptor = aesEncryptor;
        this.rsaEncryptor = rsaEncryptor;
    }

    @Override
    public String encrypt(String text, boolean sensitive) throws EncryptionException {
        return aesEncryptor.encrypt(text, sensitive);
    }

    @Override
    public String encrypt(String text) throws EncryptionException {
        return aesEncryptor.encrypt(text);
    }

    @Override
    public String encrypt(String text, EncryptionAlgorithm encryptionAlgorithm) throws EncryptionException {
        // Any algorithm other than RSA_2048, null included, falls through to aesEncryptor, since
        // the check is a plain reference comparison.
        return (encryptionAlgorithm == EncryptionAlgorithm.RSA_2048) ?
                rsaEncryptor.encrypt(text) :
                aesEncryptor.encrypt(text);
    }

    @Override
    public String decrypt(String text) throws EncryptionException {
        return aesEncryptor.decrypt(text);
    }

    @Override
    public String decrypt(String text, EncryptionAlgorithm encryptionAlgorithm) throws EncryptionException {
        // Decryption must be given the same algorithm used to encrypt, or the text reaches the
        // wrong encryptor.
        return (encryptionAlgorithm == EncryptionAlgorithm.RSA_2048) ?
                rsaEncryptor.decrypt(text) :
                aesEncryptor.decrypt(text);
    }
}
