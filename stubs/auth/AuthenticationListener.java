/* Stand-in for the credentials SDK's listener of one fingerprint sensor read. */
package auth;

public interface AuthenticationListener {
    void onAuthenticationSucceeded();

    /** A finger was read but not recognised; the sensor keeps listening. */
    void onAuthenticationFailed();

    /** The read ended with an error (its text is an AuthorizationPluginError text). */
    void onAuthenticationError(CharSequence errorText);
}
