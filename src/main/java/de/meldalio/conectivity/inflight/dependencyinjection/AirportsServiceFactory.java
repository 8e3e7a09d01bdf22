/*
 * Dagger Factory that builds an AirportService by fetching a Retrofit from its provider and
 * passing it to NetworkModule.provideAirportService. A Retrofit is requested on every get().
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.internal.Factory;

import javax.inject.Provider;

import de.meldalio.conectivity.inflight.airports.AirportService;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class AirportsServiceFactory implements Factory<AirportService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AirportsServiceFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AirportService get() {
    AirportService provideAirportService =
        module.provideAirportService(retrofitProvider.get());
    // A null result throws NullPointerException here rather than being injected.
    Preconditions.checkNotNull(provideAirportService, "Cannot return null from a non-@Nullable @Provides method");
    return provideAirportService;
  }
}
