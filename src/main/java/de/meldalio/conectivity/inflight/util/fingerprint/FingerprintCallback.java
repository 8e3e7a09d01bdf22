/*
 * Receives fingerprint outcomes. Subclasses must handle success and error, while unavailability
 * and help default to doing nothing.
 */
package de.meldalio.conectivity.inflight.util.fingerprint;

import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginError;

@SuppressWarnings("unused")
public abstract class FingerprintCallback {

    public abstract void onSuccess();

    public abstract void onError(AuthorizationPluginError error);

    public void onUnavailable() {
    }

    @SuppressWarnings("EmptyMethod")
    public void onHelp() {
    }
}
