/*
 * A callback whose three handlers do nothing. FingerprintHelper passes it when only the returned
 * response matters. FingerprintAuthorizationCallback extends it and overrides all three handlers.
 */
package de.meldalio.conectivity.inflight.util.fingerprint;

import android.annotation.SuppressLint;

import de.meldalio.smartcredentials.core.authorization.AuthorizationCallback;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginError;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginUnavailable;

@SuppressLint({"ParcelCreator"})
public class NoOpAuthorizationCallback extends AuthorizationCallback {

    @Override
    public void a() {
        // NOP
    }

    @Override
    public void a(AuthorizationPluginUnavailable authorizationPluginUnavailable) {
        // NOP
    }

    @Override
    public void a(AuthorizationPluginError authorizationPluginError) {
        // NOP
    }
}
