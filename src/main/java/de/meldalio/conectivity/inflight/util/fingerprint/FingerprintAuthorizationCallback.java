/*
 * Turns the authorization library's three outcomes into calls on a FingerprintCallback. Success
 * and unavailability always close the helper's open prompt and then notify. Errors do the same
 * only when they are real failures.
 */
package de.meldalio.conectivity.inflight.util.fingerprint;

import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginError;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginUnavailable;

/**
 * Closes the prompt and forwards the authorization result to the callback; cancellations are ignored.
 */
class FingerprintAuthorizationCallback extends NoOpAuthorizationCallback {
            FingerprintAuthorizationCallback(FingerprintHelper fingerprintHelper, FingerprintCallback fingerprintCallback) {
               this.helper=fingerprintHelper;
               this.callback =fingerprintCallback;
            }

            final FingerprintHelper helper;
            final FingerprintCallback callback ;

            @Override
            public void a() {
                // The prompt is closed before the callback runs, so the callback never sees it
                // still on screen.
                helper.cancel();
                callback.onSuccess();
            }

            @Override
            public void a(AuthorizationPluginUnavailable a) {
                helper.cancel();
                callback.onUnavailable();
            }

            @Override
            public void a(AuthorizationPluginError error) {
                // A null error or AUTH_CANCELED leaves the prompt as it is and reaches no
                // callback.
                if (error != null && error != AuthorizationPluginError.AUTH_CANCELED) {
                    helper.cancel();
                    callback.onError(error);
                }
            }
        }
