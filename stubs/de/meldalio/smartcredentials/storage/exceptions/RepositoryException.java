/* Stand-in for the credentials SDK's repository failure. */
package de.meldalio.smartcredentials.storage.exceptions;

public class RepositoryException extends RuntimeException {
    public RepositoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
