/*
 * Resolves a Retrofit and passes it to NetworkModule.provideTariffStore, which creates the
 * TariffStore interface from it. The result targets whatever base URL that Retrofit carries.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import retrofit2.Retrofit;
import tariffs.TariffStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for TariffStore, from NetworkModule.provideTariffStore.
 */
public final class TariffStoreFactory implements Factory<TariffStore> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TariffStoreFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TariffStore get() {
    // A new Retrofit is requested on each call, so each get() returns a separately created proxy.
    return Preconditions.checkNotNull(module.provideTariffStore(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
