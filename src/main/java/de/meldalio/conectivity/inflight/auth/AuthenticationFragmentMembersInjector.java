/*
 * Static setters that assign each of AuthenticationFragment's seven @Inject fields from a given
 * instance, one setter per field. They write the fields directly, so those fields must stay
 * non-private; eventBus is not among them.
 */
package de.meldalio.conectivity.inflight.auth;

import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;
import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintHelper;

import dialogs.DialogManager;

public final class AuthenticationFragmentMembersInjector {

  public static void injectSmartCredentials(
      AuthenticationFragment instance, CredentialsProvider smartCredentials) {
    instance.smartCredentials = smartCredentials;
  }

  public static void injectPreferences(AuthenticationFragment instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectFingerprintManager(
      AuthenticationFragment instance, FingerprintHelper fingerprintManager) {
    instance.fingerprintManager = fingerprintManager;
  }

  public static void injectDialogManager(
      AuthenticationFragment instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void injectAdjustTracker(
      AuthenticationFragment instance, AdjustTracker adjustTracker) {
    instance.adjustTracker = adjustTracker;
  }

  public static void injectUiThreadPoster(
      AuthenticationFragment instance, UiThreadPoster uiThreadPoster) {
    instance.uiThreadPoster = uiThreadPoster;
  }

  public static void injectLockoutTimer(
      AuthenticationFragment instance, LockoutTimer lockoutTimer) {
    instance.lockoutTimer = lockoutTimer;
  }
}
