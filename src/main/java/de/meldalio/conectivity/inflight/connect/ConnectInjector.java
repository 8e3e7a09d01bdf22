/*
 * createPresenter gives each call a new presenter. Each inject overload sets one field, chosen by
 * the argument's type. Nothing here checks for null or call order, so the component decides which
 * of these to call and when.
 */
package de.meldalio.conectivity.inflight.connect;

import com.normetec.threadposter.UiThreadPoster;

import app.factory.ComponentFactory;
import app.inflight.ExpiryChecker;
import app.inflight.LogoutController;
import app.inflight.TariffRefreshController;
import app.inflight.VoucherLoginController;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ConnectivityMonitor;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.common.ToastMessenger;
import de.meldalio.conectivity.inflight.connect.usecases.AddFreeVoucherUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.LoadTariffsUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.TariffPurchaseUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.database.InflightDatabase;
import de.meldalio.conectivity.inflight.debug.LogFileSharer;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import dialogs.DialogManager;
import payment.PaymentController;
import purchase.ConnectionMonitor;

/**
 * Member injection for ConnectFragment, used by the component: the presenter's constructor and
 * the fragment's fields are package-private.
 */
public final class ConnectInjector {

    /**
     * Forwards all 21 arguments positionally, in the constructor's order. Several parameter names
     * here do not echo their types (errorResolver for an ErrorMapper, debugTools for a
     * LogFileSharer), so adding or reordering a constructor parameter means changing this list at
     * the same spot.
     */
    public static ConnectPresenter createPresenter(ErrorMapper errorResolver, DialogManager dialogManager,
                                                   SnackbarManager alerts, VoucherLoginController sessionController,
                                                   LoadTariffsUseCase loadTariffsUseCase, ExpiryChecker loginChecker,
                                                   CredentialsProvider credentialsStore,
                                                   TariffPurchaseUseCase purchaseUseCase,
                                                   AddFreeVoucherUseCase addVoucherUseCase,
                                                   PaymentController paymentUseCase,
                                                   ConnectivityMonitor statusObserver,
                                                   LogoutController logoutController,
                                                   TariffRefreshController tariffRefreshController,
                                                   AppPreferences sessionPreferences, UiThreadPoster uiPoster,
                                                   InflightDatabase database, ToastMessenger notifier,
                                                   WifiSsidProvider wifiSsidProvider, ConnectionMonitor connectionMonitor,
                                                   LogFileSharer debugTools, AdjustTracker adjustTracker) {
        // Builds a new presenter on every call, so the component decides whether one is shared.
        return new ConnectPresenter(errorResolver, dialogManager, alerts, sessionController, loadTariffsUseCase,
                loginChecker, credentialsStore, purchaseUseCase, addVoucherUseCase, paymentUseCase, statusObserver,
                logoutController, tariffRefreshController, sessionPreferences, uiPoster, database, notifier,
                wifiSsidProvider, connectionMonitor, debugTools, adjustTracker);
    }

    /**
     * The presenter set here is the one the fragment uses; a later call replaces it.
     */
    public static void inject(ConnectFragment instance, ConnectPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void inject(ConnectFragment instance, ComponentFactory viewFactory) {
        instance.viewFactory = viewFactory;
    }

    public static void inject(ConnectFragment instance, DialogManager dialogManager) {
        instance.dialogManager = dialogManager;
    }

    /**
     * The overloads differ only by the second parameter's type, so the argument's static type
     * picks the field.
     */
    public static void inject(ConnectFragment instance, AppPreferences settings) {
        instance.settings = settings;
    }
}
