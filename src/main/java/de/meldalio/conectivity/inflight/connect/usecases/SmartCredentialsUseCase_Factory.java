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
   * Creates a SmartCredentialsUseCase from the three dependencies.
   */
  public static SmartCredentialsUseCase newInstance(
      final CredentialsProvider credentialsProvider,
      final AppPreferences deviceRepository,
      final VoucherApi recService) {
    return new SmartCredentialsUseCase(credentialsProvider, deviceRepository, recService);
  }

  public static LoadTariffsUseCase newFetchTariffItemsUseCase(
      final FetchPaymentHandleUseCase getTariffsUseCase,
      final CreateSessionUseCase getFlightInfoUseCase,
      final ExpiryChecker expiryChecker,
      final WifiSsidProvider wifiSsidProvider,
      final Object smartCredentialsUseCase,
      final TariffItemFactory tariffItemFactory,
      final TariffOptionMapper tariffOptionMapper,
      final BackgroundThreadPoster backgroundPoster,
      final UiThreadPoster uiPoster,
      final CredentialsProvider credentialsProvider,
      final AppPreferences deviceRepository) {
    // The use case comes in as Object and is cast here. Passing anything other than a
    // SmartCredentialsUseCase throws a ClassCastException.
    return new LoadTariffsUseCase(getTariffsUseCase, getFlightInfoUseCase, expiryChecker,
        wifiSsidProvider, (SmartCredentialsUseCase) smartCredentialsUseCase, tariffItemFactory,
        tariffOptionMapper, backgroundPoster, uiPoster, credentialsProvider, deviceRepository);
  }
}
