/*
 * Produces the payment-handle API client via NetworkModule.provideIbsProxyClient. That method adds
 * the injected AuthInterceptor to a builder from clientBuilderProvider and calls build().
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import okhttp3.OkHttpClient;
import payment.auth.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the client of the payment-handle API, from NetworkModule.provideIbsProxyClient.
 */
public final class UserSettingsClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public UserSettingsClientFactory(
      NetworkModule module,
      Provider<OkHttpClient.Builder> clientBuilderProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    this.module = module;
    this.clientBuilderProvider = clientBuilderProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder is mutated in place by addInterceptor, so each get() needs its own builder
    // instance to keep the interceptor from leaking into other clients.
    return Preconditions.checkNotNull(module.provideIbsProxyClient(clientBuilderProvider.get(), authInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
