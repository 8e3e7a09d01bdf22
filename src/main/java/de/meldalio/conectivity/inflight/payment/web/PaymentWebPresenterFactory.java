/*
 * Dagger factory that builds PaymentWebPresenter from six providers, plus static helpers that
 * assign the three injected fields of PaymentWebFragment. get() takes a value from each provider
 * on every call and passes them in constructor order to newInstance. The only constructor is
 * private.
 */
package de.meldalio.conectivity.inflight.payment.web;

import dagger.internal.Factory;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import dialogs.DialogManager;

import app.factory.ComponentFactory;

import javax.inject.Provider;

import usecase.PaymentUseCase;

public final class PaymentWebPresenterFactory implements Factory<PaymentWebPresenter> {
    @Override
    public PaymentWebPresenter get() {
        // Each call returns a new presenter, and whether the dependencies are shared depends on
        // the providers.
        return newInstance(dialogManagerProvider.get(), errorHandlerProvider.get(), errorMapperProvider.get(), paymentUseCaseProvider.get(), settingsProvider.get(), adjustTrackerProvider.get());
    }

    public static PaymentWebPresenter newInstance(DialogManager dialogManager, SnackbarManager errorHandler, ErrorMapper requestErrorMapper, PaymentUseCase paymentUseCase, AppPreferences settings, AdjustTracker adjustTracker) {
        // This must stay in the same package, because the presenter's @Inject constructor is
        // package-private.
        return new PaymentWebPresenter(dialogManager, errorHandler, requestErrorMapper, paymentUseCase, settings, adjustTracker);
    }

    /**
     * There is one provider per constructor parameter, in the same order.
     */
    private final Provider<DialogManager> dialogManagerProvider;
    private final Provider<SnackbarManager> errorHandlerProvider;
    private final Provider<ErrorMapper> errorMapperProvider;
    private final Provider<PaymentUseCase> paymentUseCaseProvider;
    private final Provider<AppPreferences> settingsProvider;
    private final Provider<AdjustTracker> adjustTrackerProvider;

    private PaymentWebPresenterFactory(Provider<DialogManager> dialogManagerProvider, Provider<SnackbarManager> errorHandlerProvider, Provider<ErrorMapper> errorMapperProvider, Provider<PaymentUseCase> paymentUseCaseProvider, Provider<AppPreferences> settingsProvider, Provider<AdjustTracker> adjustTrackerProvider) {
        this.dialogManagerProvider = dialogManagerProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.errorMapperProvider = errorMapperProvider;
        this.paymentUseCaseProvider = paymentUseCaseProvider;
        this.settingsProvider = settingsProvider;
        this.adjustTrackerProvider = adjustTrackerProvider;
    }

    /**
     * The fragment's injected fields are package-private, so these helpers must share its package.
     * The presenter arrives as Object and is cast, so any other type throws ClassCastException.
     */
    public static void injectPresenter(PaymentWebFragment instance, Object presenter) {
        instance.presenter = (PaymentWebPresenter) presenter;
    }

    public static void injectViewMvcFactory(PaymentWebFragment instance, ComponentFactory factory) {
        instance.viewMvcFactory = factory;
    }

    public static void injectSettings(PaymentWebFragment instance, AppPreferences settings) {
        instance.settings = settings;
    }
}
