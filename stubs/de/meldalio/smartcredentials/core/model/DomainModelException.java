/* Stand-in for the credentials SDK's invalid-item failure. */
package de.meldalio.smartcredentials.core.model;

public class DomainModelException extends RuntimeException {
    public DomainModelException(String message) {
        super(message);
    }
}
