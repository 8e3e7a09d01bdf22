/*
 * Dagger Factory producing a Retrofit through NetworkModule.provideFlightRetrofit. Unlike the
 * other Retrofit factories, it passes an unbuilt OkHttpClient.Builder rather than a finished
 * client. Both builders are fetched from their providers per get().
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.internal.Factory;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class FlightRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public FlightRetrofitFactory(
      NetworkModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public Retrofit get() {
    Retrofit provideFlightRetrofit =
        module.provideFlightRetrofit(builderProvider.get(), clientBuilderProvider.get());
    // Rejects a null Retrofit from the module with NullPointerException before it can reach any
    // injection site.
    Preconditions.checkNotNull(provideFlightRetrofit, "Cannot return null from a non-@Nullable @Provides method");
    return provideFlightRetrofit;
  }
}
