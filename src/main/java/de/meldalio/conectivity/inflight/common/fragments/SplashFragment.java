/*
 * Shows a splash screen, or a rooted-device notice instead, and then forwards to authentication or
 * consent. onStart checks the persisted splash flag, and on later launches it navigates at once.
 * On the first launch, a device without root shows the messages, and after 2000 ms the flag is
 * saved and navigation runs. A device where root is detected stays on the notice and does not
 * navigate.
 */
package de.meldalio.conectivity.inflight.common.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.auth.AuthType;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;

import javax.inject.Inject;

import integrity.RootDetectorImpl;
import security.RootDetector;

public class SplashFragment extends NavigationFragment {

    @Inject
    RootDetector rootDetector;

    @Inject
    AppPreferences preferences;

    private ConstraintLayout  messagesLayout;

    private ConstraintLayout rootedDeviceLayout;

    private final Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        final AppComponent appComponent = ((InFlightApplication)requireActivity().getApplication())
                .getComponent();
        final ActivityModule activityModule = new ActivityModule(requireActivity());
        appComponent.subcomponentBuilder(activityModule).inject(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_splash, container, false);
        messagesLayout = view.findViewById(R.id.splashMessagesLayout);
        rootedDeviceLayout = view.findViewById(R.id.rootedDeviceLayout);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        getMainActivityState().setBottomNavigationVisible(false);
        getMainActivityState().setToolbarVisible(false);

        if (!preferences.wasSplashDisplayed()) {
            // The cast requires the injected RootDetector to be a RootDetectorImpl; any other
            // implementation throws ClassCastException.
            final boolean rootDetected = ((RootDetectorImpl) rootDetector).getRootCheck().getValue();
            if (rootDetected) {
                rootedDeviceLayout.setVisibility(View.VISIBLE);
            } else {
                messagesLayout.setVisibility(View.VISIBLE);
                // The splash flag is saved only when this delayed task runs, not when the messages
                // first appear.
                handler.postDelayed(() -> {
                    preferences.setSplashDisplayed(true);
                    navigateAfterSplash();
                }, 2000);
            }
        } else {
            navigateAfterSplash();
        }

    }

    private void navigateAfterSplash() {
        // Navigation happens only while the splash is still the current destination, so a delayed
        // call after the user has moved elsewhere does nothing.
        if (getNavigator().getCurrentDestinationId() == R.id.splashFragment) {
            // With PIN authentication the user goes to a PIN recheck. Otherwise consent opens with
            // the settings flag set to false, which gives the flow that does not come from
            // settings.
            if (getMainActivityState().isPinAuthentication()) {
                getNavigator().navigateWithAuthType(R.id.action_splashFragment_to_authenticationFragment,
                        AuthType.RECHECK_PIN, true, true);
            } else {
                getNavigator().navigateWithSettingsFlag(R.id.action_splashFragment_to_consentFragment, false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
