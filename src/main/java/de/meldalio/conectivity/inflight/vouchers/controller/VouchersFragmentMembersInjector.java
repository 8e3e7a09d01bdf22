/*
 * Static setters for the four injected fields of VouchersFragment, so code outside the class can
 * fill them. They work only because those fields are package-private and this class is in the same
 * package.
 */
package de.meldalio.conectivity.inflight.vouchers.controller;

import de.meldalio.conectivity.inflight.common.AppPreferences;

import dialogs.DialogManager;

import app.factory.ComponentFactory;

public final class VouchersFragmentMembersInjector {

    public static void injectViewFactory(VouchersFragment instance, ComponentFactory viewFactory) {
        instance.viewFactory = viewFactory;
    }

    public static void injectDialogManager(VouchersFragment instance, DialogManager dialogManager) {
        instance.dialogManager = dialogManager;
    }

    public static void injectPreferences(VouchersFragment instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectPresenter(VouchersFragment instance, VouchersPresenter presenter) {
        instance.presenter = presenter;
    }
}
