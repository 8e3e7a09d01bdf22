package de.meldalio.conectivity.inflight.login;

import auth.LoginInteractor;

import dagger.MembersInjector;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Subscribable;
import de.meldalio.conectivity.inflight.privacy.PdfDownloader;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import dialogs.DialogManager;

import app.factory.ComponentFactory;

/**
 * Sets the injected fields of both login fragments, one field per static method. injectMembers
 * does nothing, so fields are set only through these methods.
 */
public final class LoginFragmentMembersInjector implements MembersInjector<ChooseLoginOptionFragment> {
    @Override
    public void injectMembers(ChooseLoginOptionFragment instance) {
        // Fields are injected through the static methods below
    }

    public static void injectViewFactory(ChooseLoginOptionFragment instance, ComponentFactory viewFactory) {
        instance.viewFactory = viewFactory;
    }

    public static void injectPresenter(ChooseLoginOptionFragment instance, LoginOptionPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectAuthManager(ChooseLoginOptionFragment instance, AppPreferences authManager) {
        instance.authManager = authManager;
    }

    /**
     * This overload takes a LoginWebViewFragment and fills that fragment's field of the same name.
     */
    public static void injectViewFactory(LoginWebViewFragment instance, ComponentFactory viewFactory) {
        instance.viewFactory = viewFactory;
    }

    public static void injectLoginInteractor(LoginWebViewFragment instance, LoginInteractor loginInteractor) {
        instance.loginInteractor = loginInteractor;
    }

    public static void injectLifecycleHelper(LoginWebViewFragment instance, Subscribable lifecycleHelper) {
        instance.lifecycleHelper = lifecycleHelper;
    }

    public static void injectDialogNavigator(LoginWebViewFragment instance, DialogManager dialogNavigator) {
        instance.dialogNavigator = dialogNavigator;
    }

    /**
     * The AppPreferences value is stored in the field named navigator2.
     */
    public static void injectNavigator(LoginWebViewFragment instance, AppPreferences navigator2) {
        instance.navigator2 = navigator2;
    }

    public static void injectAdjustTracker(LoginWebViewFragment instance, AdjustTracker adjustTracker) {
        instance.adjustTracker = adjustTracker;
    }

    public static void injectPrivacyController(LoginWebViewFragment instance, PdfDownloader privacyController) {
        instance.privacyController = privacyController;
    }
}
