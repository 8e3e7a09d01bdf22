/* Stand-in for the credentials SDK's authorization callback: receives the outcome of a fingerprint/biometric prompt. */
package de.meldalio.smartcredentials.core.authorization;

public abstract class AuthorizationCallback {
    /** The user was authorized. */
    public abstract void a();

    /** No usable sensor or no enrolled fingerprint. */
    public abstract void a(AuthorizationPluginUnavailable reason);

    /** The prompt ended with an error. */
    public abstract void a(AuthorizationPluginError error);
}
