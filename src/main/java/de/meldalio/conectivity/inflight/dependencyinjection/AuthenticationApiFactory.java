/*
 * Dagger Factory for AuthenticationApi, which NetworkModule.provideIbsBasicApi creates from a
 * Retrofit fetched on each get().
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.internal.Factory;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import remote.AuthenticationApi;
import retrofit2.Retrofit;

public final class AuthenticationApiFactory implements Factory<AuthenticationApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AuthenticationApiFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthenticationApi get() {
    return provideService(module, retrofitProvider.get());
  }

  /**
   * Static, so the construction and null check can run without a factory instance. get() forwards
   * to it with a fresh Retrofit. If the module returns null, this throws NullPointerException.
   */
  public static AuthenticationApi provideService(
      NetworkModule instance,
      Retrofit retrofit) {
    AuthenticationApi authenticationApi =
        instance.provideIbsBasicApi(retrofit);
    Preconditions.checkNotNull(authenticationApi, "Cannot return null from a non-@Nullable @Provides method");
    return authenticationApi;
  }
}
