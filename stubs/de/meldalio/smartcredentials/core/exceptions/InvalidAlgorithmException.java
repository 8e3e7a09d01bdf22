/* Stand-in for the credentials SDK's "value was not written with this algorithm" failure. */
package de.meldalio.smartcredentials.core.exceptions;

public class InvalidAlgorithmException extends EncryptionException {
    public InvalidAlgorithmException(String message, Throwable cause) {
        super(message, cause);
    }
}
