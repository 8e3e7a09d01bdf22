/* Stand-in for the credentials SDK's "feature blacklisted" error. */
package de.meldalio.smartcredentials.core.responses;

public class FeatureNotSupportedThrowable extends Exception {
    public FeatureNotSupportedThrowable(String message) {
        super(message);
    }
}
