/*
 * Forwards a successful fingerprint match to onPinAuthenticated and takes no action on any error;
 * the fragment uses it for a tap on the fingerprint icon.
 */
package de.meldalio.conectivity.inflight.auth;

import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintCallback;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginError;

class FingerprintSetupCallback extends FingerprintCallback {
	final AuthenticationFragment fragment;
	
	FingerprintSetupCallback(AuthenticationFragment fragment) {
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
