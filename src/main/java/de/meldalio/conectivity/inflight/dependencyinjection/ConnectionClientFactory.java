/*
 * Builds the base OkHttpClient for the on-board connection clients from an OkHttpClient.Builder,
 * via the network module.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the base client of the on-board connection clients, from NetworkModule.provideConnectionClient.
 */
public final class ConnectionClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public ConnectionClientFactory(
      NetworkModule module,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    this.module = module;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder is taken from its provider on each call. A null client from
    // provideConnectionClient throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideConnectionClient(clientBuilderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
