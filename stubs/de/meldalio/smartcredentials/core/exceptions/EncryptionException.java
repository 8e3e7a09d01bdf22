/* Stand-in for the credentials SDK's encryption failure. */
package de.meldalio.smartcredentials.core.exceptions;

public class EncryptionException extends Exception {
    public EncryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
