package de.meldalio.conectivity.inflight.common.fragments;

import android.content.ClipboardManager;

import dagger.MembersInjector;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ToastMessenger;
import de.meldalio.conectivity.inflight.connect.usecases.BuildTariffListUseCase;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import security.RootDetector;

/**
 * Static setters that fill fields on several fragment types; only the ConsentFragment one is named
 * by the interface, yet all are plain static calls.
 */
public final class FragmentMembersInjector implements MembersInjector<ConsentFragment> {
  @Override
  public void injectMembers(ConsentFragment instance) {
    // Fields are injected through the static methods below
  }

  public static void injectConsentEvents(ConsentFragment instance, AppPreferences consentEvents) {
    // Each setter writes straight into a field of the target fragment, so those fields must stay
    // visible from this package.
    instance.preferences = consentEvents;
  }

  public static void injectImprintEvents(ImprintFragment instance, AppPreferences imprintEvents) {
    instance.preferences = imprintEvents;
  }

  public static void injectSplashTracker(SplashFragment instance, RootDetector splashTracker) {
    instance.rootDetector = splashTracker;
  }

  public static void injectProductInfoPresenter(ProductInformationFragment instance,
      BuildTariffListUseCase looper) {
    instance.productUseCase = looper;
  }

  public static void injectSplashEvents(SplashFragment instance, AppPreferences splashEvents) {
    instance.preferences = splashEvents;
  }

  public static void injectProductInfoEvents(ProductInformationFragment instance,
      AppPreferences productInfoEvents) {
    instance.preferences = productInfoEvents;
  }

  public static void injectPaymentState(SuccessfulPaymentFragment instance,
      ToastMessenger successfulPaymentState) {
    instance.voucherTracker = successfulPaymentState;
  }

  public static void injectClipboard(SuccessfulPaymentFragment instance,
      ClipboardManager clipboard) {
    instance.clipboardManager = clipboard;
  }

  public static void injectPaymentEvents(SuccessfulPaymentFragment instance,
      AppPreferences paymentEvents) {
    instance.preferences = paymentEvents;
  }

  public static void injectAdjustTracker(SuccessfulPaymentFragment instance,
      AdjustTracker adjustTracker) {
    instance.adjustTracker = adjustTracker;
  }
}
