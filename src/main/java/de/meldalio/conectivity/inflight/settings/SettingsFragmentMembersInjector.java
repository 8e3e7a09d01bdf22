/*
 * Sets dependencies on the settings fragments by assigning their fields directly, one static
 * method per field, and builds a UserSettingsPresenter from its eleven collaborators.
 * injectMembers itself assigns nothing, so a fragment is only filled in when the static methods
 * are called for it. Two methods target TrackAnalyticsFragment and three target
 * UserSettingsFragment, even though the class is declared as an injector for
 * TrackAnalyticsFragment only. The fields they write must be reachable from this package for the
 * assignments to compile.
 */
package de.meldalio.conectivity.inflight.settings;

import dagger.MembersInjector;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import app.factory.ComponentFactory;

import dialogs.DialogManager;

import app.auth.AccountDeleter;
import app.auth.AuthMethodPublisher;
import app.auth.CredentialsPublisher;
import app.auth.DefaultHandleChecker;
import app.auth.LogoutHandler;
import app.auth.PaymentHandleRemover;

public final class SettingsFragmentMembersInjector implements MembersInjector<TrackAnalyticsFragment> {
    @Override
    public void injectMembers(TrackAnalyticsFragment instance) {
        // Fields are injected through the static methods below
    }

    public static void injectTrackAnalyticsTrackingSettings(TrackAnalyticsFragment instance, AppPreferences trackingSettings) {
        instance.trackingSettings = trackingSettings;
    }

    public static void injectTrackAnalyticsAdjustTracker(TrackAnalyticsFragment instance, AdjustTracker adjustTracker) {
        instance.adjustTracker = adjustTracker;
    }

    /**
     * Takes a UserSettingsFragment, not the TrackAnalyticsFragment named in the implemented
     * interface.
     */
    public static void injectUserSettingsPresenter(UserSettingsFragment instance, UserSettingsPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * Passes the arguments to the constructor in the same positions they arrive in, so the
     * parameter list and the UserSettingsPresenter constructor must be reordered together.
     */
    public static UserSettingsPresenter createUserSettingsPresenter(SnackbarManager snackbarManager, ErrorMapper errorMapper, DefaultHandleChecker defaultHandleChecker, AppPreferences appPreferences, PaymentHandleRemover paymentHandleRemover, CredentialsPublisher credentialsPublisher, AccountDeleter accountDeleter, LogoutHandler logoutHandler, AuthMethodPublisher authMethodPublisher, DialogManager dialogManager, AdjustTracker adjustTracker) {
        return new UserSettingsPresenter(snackbarManager, errorMapper, defaultHandleChecker, appPreferences, paymentHandleRemover, credentialsPublisher, accountDeleter, logoutHandler, authMethodPublisher, dialogManager, adjustTracker);
    }

    public static void injectUserSettingsViewFactory(UserSettingsFragment instance, ComponentFactory viewFactory) {
        instance.viewFactory = viewFactory;
    }

    public static void injectUserSettingsAppPreferences(UserSettingsFragment instance, AppPreferences appPreferences) {
        instance.appPreferences = appPreferences;
    }

}
