package de.meldalio.conectivity.inflight.common.fragments;

import android.content.ClipboardManager;

import dagger.a_2;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ToastMessenger;
import de.meldalio.conectivity.inflight.connect.usecases.BuildTariffListUseCase;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import tracking.SplashTracker;

/**
 * Static setters that fill fields on several fragment types; only the ConsentFragment one is named
 * by the interface, yet all are plain static calls.
 */
public final class FragmentMembersInjector implements a_2<ConsentFragment> {
  public static void injectConsentEvents(ConsentFragment instance, AppPreferences consentEvents) {
    // Each setter writes straight into a field of the target fragment, so those fields must stay
    // visible from this package.
    instance.appPreferences = consentEvents;
  }

  public static void injectImprintEvents(ImprintFragment instance, AppPreferences imprintEvents) {
    instance.appPreferences = imprintEvents;
  }

  public static void injectSplashTracker(SplashFragment instance, SplashTracker splashTracker) {
    instance.splashTracker = splashTracker;
  }

  public static void injectProductInfoPresenter(ProductInformationFragment instance,
      BuildTariffListUseCase looper) {
    instance.buildTariffListUseCase = looper;
  }

  public static void injectSplashEvents(SplashFragment instance, AppPreferences splashEvents) {
    instance.appPreferences = splashEvents;
  }

  public static void injectProductInfoEvents(ProductInformationFragment instance,
      AppPreferences productInfoEvents) {
    instance.appPreferences = productInfoEvents;
  }

  public static void injectPaymentState(SuccessfulPaymentFragment instance,
      ToastMessenger successfulPaymentState) {
    instance.toastMessenger = successfulPaymentState;
  }

  public static void injectClipboard(SuccessfulPaymentFragment instance,
      ClipboardManager clipboard) {
    instance.clipboardManager = clipboard;
  }

  public static void injectPaymentEvents(SuccessfulPaymentFragment instance,
      AppPreferences paymentEvents) {
    instance.appPreferences = paymentEvents;
  }

  public static void injectAdjustTracker(SuccessfulPaymentFragment instance,
      AdjustTracker adjustTracker) {
    instance.adjustTracker = adjustTracker;
  }
}
