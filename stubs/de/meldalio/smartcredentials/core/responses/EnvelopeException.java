/* Stand-in for the credentials SDK's refused-envelope error. */
package de.meldalio.smartcredentials.core.responses;

public class EnvelopeException extends RuntimeException {
    public EnvelopeException(EnvelopeExceptionReason reason) {
        super(reason.getMessage());
    }
}
