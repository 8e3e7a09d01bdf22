/*
 * Dagger members injector for ChooseAirportFragment. It holds a provider for AppPreferences and
 * one for GetAirportsUseCase. injectMembers takes one instance from each and assigns it straight
 * to the fragment's package-private @Inject fields. The static helpers set each field on its own.
 */
package de.meldalio.conectivity.inflight.airports;

import dagger.MembersInjector;

import de.meldalio.conectivity.inflight.airports.usecases.GetAirportsUseCase;
import de.meldalio.conectivity.inflight.common.AppPreferences;

import javax.inject.Provider;

public final class ChooseAirportFragment_MembersInjector implements MembersInjector<ChooseAirportFragment> {
  private final Provider<AppPreferences> airportStoreProvider;
  private final Provider<GetAirportsUseCase> airportsUseCaseProvider;

  public ChooseAirportFragment_MembersInjector(Provider<AppPreferences> airportStoreProvider,
      Provider<GetAirportsUseCase> airportsUseCaseProvider) {
    this.airportStoreProvider = airportStoreProvider;
    this.airportsUseCaseProvider = airportsUseCaseProvider;
  }

  @Override
  public void injectMembers(ChooseAirportFragment instance) {
    // The store is set before the use case; whether a provider returns a shared or a new instance
    // depends on its binding's scope.
    injectAirportStore(instance, airportStoreProvider.get());
    injectAirportsUseCase(instance, airportsUseCaseProvider.get());
  }

  public static void injectAirportStore(ChooseAirportFragment instance, AppPreferences airportStore) {
    instance.airportStore = airportStore;
  }

  public static void injectAirportsUseCase(ChooseAirportFragment instance, GetAirportsUseCase airportsUseCase) {
    instance.airportsUseCase = airportsUseCase;
  }
}
