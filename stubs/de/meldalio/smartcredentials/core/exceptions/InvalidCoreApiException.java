/* Stand-in for the credentials SDK's "module given a wrong configuration" failure. */
package de.meldalio.smartcredentials.core.exceptions;

public class InvalidCoreApiException extends RuntimeException {
    public InvalidCoreApiException(String message) {
        super(message);
    }
}
