/*
 * Handles system back on the authentication screen by authType: START_APP goes to the connect
 * screen, RECHECK_PIN calls the main activity state's onFinish, and any other type goes to the
 * connect screen when navigateToDashboard is set or goes back otherwise.
 */
package de.meldalio.conectivity.inflight.auth;

import androidx.activity.OnBackPressedCallback;

import de.meldalio.conectivity.inflight.R;

class BackPressedCallback extends OnBackPressedCallback {
	final AuthenticationFragment fragment;
	
	BackPressedCallback(AuthenticationFragment fragment, boolean enabled) {
		super(enabled);
		this.fragment = fragment;
	}

	@Override
	public void handleOnBackPressed() {
		switch (fragment.authType) {
			case START_APP:
				
				fragment.getNavigator().navigateWithPortalFlags(R.id.action_authenticationFragment_to_connectFragment, false, false);
				break;
			case RECHECK_PIN:
			{
				
				fragment.getMainActivityState().onFinish();
				break;
			}
			default:
			
			if (fragment.navigateToDashboard) {
				fragment.getNavigator().navigateWithPortalFlags(R.id.action_authenticationFragment_to_connectFragment, false, false);
			} else {
				
				fragment.getNavigator().navigateBack();
			}
		}
	}
}
