/*
 * Dagger Factory for OkHttpClient that hands an existing OkHttpClient and a
 * ConnectionTypeInterceptor to NetworkModule.provideDynamicHostClient. Both inputs are fetched
 * from their providers on each get(), so whether they are shared depends on the scopes of their
 * bindings.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.internal.Factory;

import javax.inject.Provider;

import de.meldalio.conectivity.inflight.network.ConnectionTypeInterceptor;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class FlyNetClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ConnectionTypeInterceptor> connectionTypeInterceptorProvider;

  public FlyNetClientFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectionTypeInterceptor> connectionTypeInterceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.connectionTypeInterceptorProvider = connectionTypeInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provideDynamicHostClient =
        module.provideDynamicHostClient(clientProvider.get(), connectionTypeInterceptorProvider.get());
    // A null client from the module throws NullPointerException here instead of reaching a
    // consumer.
    Preconditions.checkNotNull(provideDynamicHostClient, "Cannot return null from a non-@Nullable @Provides method");
    return provideDynamicHostClient;
  }
}
