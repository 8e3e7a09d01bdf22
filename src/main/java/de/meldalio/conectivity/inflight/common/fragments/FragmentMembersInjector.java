/*
 * Holds the field setters that a Dagger-generated component calls to hand dependencies to several
 * fragments: preferences, root detection, tariff lists, toasts, the clipboard and tracking. Each
 * static method takes one fragment and one dependency and assigns that dependency straight into a
 * field of the fragment, so those fields must be reachable from this package. injectMembers does
 * nothing, so a field is set only when its static method is called. The injectPreferences
 * overloads are chosen at compile time by the fragment's declared type.
 */
package de.meldalio.conectivity.inflight.common.fragments;

import android.content.ClipboardManager;

import dagger.MembersInjector;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ToastMessenger;
import de.meldalio.conectivity.inflight.connect.usecases.BuildTariffListUseCase;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import security.RootDetector;

public final class FragmentMembersInjector implements MembersInjector<ConsentFragment> {
  /**
   * Empty by design of this class; calling it leaves every field of the ConsentFragment unchanged.
   */
  @Override
  public void injectMembers(ConsentFragment instance) {
    // Fields are injected through the static methods below
  }

  public static void injectPreferences(ConsentFragment instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectPreferences(ImprintFragment instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectRootDetector(SplashFragment instance, RootDetector rootDetector) {
    instance.rootDetector = rootDetector;
  }

  public static void injectProductUseCase(ProductInformationFragment instance,
      BuildTariffListUseCase productUseCase) {
    instance.productUseCase = productUseCase;
  }

  public static void injectPreferences(SplashFragment instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectPreferences(ProductInformationFragment instance,
      AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectToastMessenger(SuccessfulPaymentFragment instance,
      ToastMessenger toastMessenger) {
    instance.toastMessenger = toastMessenger;
  }

  public static void injectClipboard(SuccessfulPaymentFragment instance,
      ClipboardManager clipboard) {
    instance.clipboardManager = clipboard;
  }

  public static void injectPreferences(SuccessfulPaymentFragment instance,
      AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectAdjustTracker(SuccessfulPaymentFragment instance,
      AdjustTracker adjustTracker) {
    instance.adjustTracker = adjustTracker;
  }
}
