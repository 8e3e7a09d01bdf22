/*
 * Writes injected dependencies into the package-visible fields of both login fragments through
 * static setters, one per field and fragment type. injectMembers does nothing itself, so a caller
 * must invoke the matching static method for each field. Setters such as injectViewFactory and
 * injectPreferences are overloaded for the two fragments, and Java picks one by the declared type
 * of the instance argument. Each setter only assigns, with no null check, so a null argument
 * leaves that field null.
 */
package de.meldalio.conectivity.inflight.login;

import auth.LoginInteractor;

import dagger.MembersInjector;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Subscribable;
import de.meldalio.conectivity.inflight.privacy.PdfDownloader;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import dialogs.DialogManager;

import app.factory.ComponentFactory;

public final class LoginFragmentMembersInjector implements MembersInjector<ChooseLoginOptionFragment> {
    /**
     * Calling only this method leaves every field of the instance untouched.
     */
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

    public static void injectPreferences(ChooseLoginOptionFragment instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }

    /**
     * Overload for the web-view fragment, chosen over the options-fragment version when the
     * instance is declared as LoginWebViewFragment.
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

    public static void injectDialogManager(LoginWebViewFragment instance, DialogManager dialogManager) {
        instance.dialogManager = dialogManager;
    }

    public static void injectPreferences(LoginWebViewFragment instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectAdjustTracker(LoginWebViewFragment instance, AdjustTracker adjustTracker) {
        instance.adjustTracker = adjustTracker;
    }

    public static void injectPdfDownloader(LoginWebViewFragment instance, PdfDownloader pdfDownloader) {
        instance.pdfDownloader = pdfDownloader;
    }
}
