/*
 * Holds the fragment for LockoutTimer, which casts its callback to this class to reach the
 * fragment's views.
 */
package de.meldalio.conectivity.inflight.auth;

class LockoutCallbackAdapter implements LockoutTimer.LockoutCallback {
	final AuthenticationFragment fragment;
	
	LockoutCallbackAdapter(AuthenticationFragment fragment) {
		this.fragment = fragment;
	}
}
