/* Stand-in for the credentials SDK's refused-envelope error. */
package de.meldalio.smartcredentials.core.responses;

public class EnvelopeException extends RuntimeException {
    private final EnvelopeExceptionReason reason;

    public EnvelopeException(EnvelopeExceptionReason reason) {
        super(reason.getMessage());
        this.reason = reason;
    }

    public EnvelopeExceptionReason getReason() {
        return reason;
    }
}
