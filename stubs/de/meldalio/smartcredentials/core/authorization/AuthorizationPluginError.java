/* Stand-in for the credentials SDK's prompt error codes. map() reads the error texts the prompt stand-in (u1.a_2) reports. */
package de.meldalio.smartcredentials.core.authorization;

public enum AuthorizationPluginError {
    AUTH_CANCELED("Fingerprint operation canceled."),
    AUTH_CANCELED_BY_USER("Fingerprint operation canceled by user."),
    TOO_MANY_ATTEMPTS("Too many attempts. Try again later."),
    AUTH_FAILED("Fingerprint not recognized.");

    private final String text;

    AuthorizationPluginError(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** The error whose text is given, or null for a text no error has. */
    public static AuthorizationPluginError map(String text) {
        for (AuthorizationPluginError error : values()) {
            if (error.text.equals(text)) {
                return error;
            }
        }
        return null;
    }
}
