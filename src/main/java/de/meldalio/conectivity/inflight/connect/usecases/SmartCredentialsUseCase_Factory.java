/*
 * Static helpers build SmartCredentialsUseCase and LoadTariffsUseCase by passing their arguments
 * straight to the constructors, with no caching or scoping, so each call returns a new instance.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.connect.TariffOptionMapper;
import de.meldalio.conectivity.inflight.connect.TariffItemFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import app.inflight.ExpiryChecker;

import remote.VoucherApi;

public final class SmartCredentialsUseCase_Factory {

  /**
   * Same arguments, same order as the SmartCredentialsUseCase constructor.
   */
  public static SmartCredentialsUseCase newInstance(
      final CredentialsProvider credentialsProvider,
      final AppPreferences settings,
      final VoucherApi voucherApi) {
    return new SmartCredentialsUseCase(credentialsProvider, settings, voucherApi);
  }

  /**
   * smartCredentialsUseCase is typed Object and must actually be a SmartCredentialsUseCase;
   * anything else fails with ClassCastException in the cast below.
   */
  public static LoadTariffsUseCase newFetchTariffItemsUseCase(
      final FetchPaymentHandleUseCase fetchPaymentHandleUseCase,
      final CreateSessionUseCase createSessionUseCase,
      final ExpiryChecker expiryChecker,
      final WifiSsidProvider wifiSsidProvider,
      final Object smartCredentialsUseCase,
      final TariffItemFactory tariffItemFactory,
      final TariffOptionMapper tariffOptionMapper,
      final BackgroundThreadPoster backgroundPoster,
      final UiThreadPoster uiPoster,
      final CredentialsProvider credentialsProvider,
      final AppPreferences settings) {
    // The arguments are passed in declaration order, so changing the LoadTariffsUseCase
    // constructor means reordering them here too.
    return new LoadTariffsUseCase(fetchPaymentHandleUseCase, createSessionUseCase, expiryChecker,
        wifiSsidProvider, (SmartCredentialsUseCase) smartCredentialsUseCase, tariffItemFactory,
        tariffOptionMapper, backgroundPoster, uiPoster, credentialsProvider, settings);
  }
}
