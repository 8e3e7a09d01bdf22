/*
 * Forwards a successful fingerprint match to onPinAuthenticated and takes no action on any error;
 * the fragment's onStart and LockoutTimer's finish step use it.
 */
package de.meldalio.conectivity.inflight.auth;

import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintCallback;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginError;

class FingerprintUnlockCallback extends FingerprintCallback {
	final AuthenticationFragment fragment;
	
	FingerprintUnlockCallback(AuthenticationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		fragment.onPinAuthenticated();
	}

	@Override
	public void onError(AuthorizationPluginError error) {
		if (error != AuthorizationPluginError.AUTH_CANCELED_BY_USER) {
		
		}
	}
}
