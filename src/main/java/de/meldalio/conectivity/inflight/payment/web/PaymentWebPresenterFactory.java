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
        return newInstance(providesViewProvider.get(), errorHandlerProvider.get(), errorMapperProvider.get(), paymentUseCaseProvider.get(), connectionStateProvider.get(), adjustTrackerProvider.get());
    }

    public static PaymentWebPresenter newInstance(DialogManager view, SnackbarManager errorHandler, ErrorMapper requestErrorMapper, PaymentUseCase paymentUseCase, AppPreferences connectionStateProvider, AdjustTracker adjustTracker) {
        return new PaymentWebPresenter(view, errorHandler, requestErrorMapper, paymentUseCase, connectionStateProvider, adjustTracker);
    }

    private final Provider<DialogManager> providesViewProvider;
    private final Provider<SnackbarManager> errorHandlerProvider;
    private final Provider<ErrorMapper> errorMapperProvider;
    private final Provider<PaymentUseCase> paymentUseCaseProvider;
    private final Provider<AppPreferences> connectionStateProvider;
    private final Provider<AdjustTracker> adjustTrackerProvider;

    private PaymentWebPresenterFactory(Provider<DialogManager> providesViewProvider, Provider<SnackbarManager> errorHandlerProvider, Provider<ErrorMapper> errorMapperProvider, Provider<PaymentUseCase> paymentUseCaseProvider, Provider<AppPreferences> connectionStateProvider, Provider<AdjustTracker> adjustTrackerProvider) {
        this.providesViewProvider = providesViewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.errorMapperProvider = errorMapperProvider;
        this.paymentUseCaseProvider = paymentUseCaseProvider;
        this.connectionStateProvider = connectionStateProvider;
        this.adjustTrackerProvider = adjustTrackerProvider;
    }

    public static void injectPresenter(PaymentWebFragment instance, Object presenter) {
        instance.presenter = (PaymentWebPresenter) presenter;
    }

    public static void injectViewMvcFactory(PaymentWebFragment instance, ComponentFactory factory) {
        instance.viewMvcFactory = factory;
    }

    public static void injectNavigator(PaymentWebFragment instance, AppPreferences provider) {
        instance.navigator3 = provider;
    }
}
