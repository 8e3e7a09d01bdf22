/* Stand-in for the credentials SDK's "prompt unavailable" reasons. */
package de.meldalio.smartcredentials.core.authorization;

public enum AuthorizationPluginUnavailable {
    NO_HARDWARE,
    NO_FINGERPRINT_ENROLLED
}
