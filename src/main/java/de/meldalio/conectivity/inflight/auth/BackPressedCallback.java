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
		// Switches on AuthType ordinals, so reordering that enum changes what back does.
		switch (fragment.authType.ordinal()) {
			case 0:
				
				fragment.getNavigator().navigateWithPortalFlags(R.id.action_authenticationFragment_to_connectFragment, false, false);
				break;
			case 4:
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
