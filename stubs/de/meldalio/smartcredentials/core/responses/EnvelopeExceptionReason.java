/* Stand-in for the credentials SDK's reasons an item envelope is refused. */
package de.meldalio.smartcredentials.core.responses;

public enum EnvelopeExceptionReason {
    EMPTY_UID("UID cannot be empty when trying to put an item"),
    MISSING_CONTENT_TYPE("Content type cannot be empty when encrypting an item"),
    UNKNOWN("");

    private final String message;

    EnvelopeExceptionReason(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static EnvelopeExceptionReason map(String message) {
        for (EnvelopeExceptionReason reason : values()) {
            if (reason.message.equals(message)) {
                return reason;
            }
        }
        return UNKNOWN;
    }
}
