/*
 * Produces the token API's OkHttpClient. Each get() asks the providers for a builder and the
 * Basic-credentials interceptor, then passes both to NetworkModule.provideIbsBasicClient.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import okhttp3.OkHttpClient;
import remote.AuthorizationHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the client of the token API, from NetworkModule.provideIbsBasicClient.
 */
public final class IbsBasicClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  private final Provider<AuthorizationHeaderInterceptor> credentialsProvider;

  public IbsBasicClientFactory(
      NetworkModule module,
      Provider<OkHttpClient.Builder> clientBuilderProvider,
      Provider<AuthorizationHeaderInterceptor> credentialsProvider) {
    this.module = module;
    this.clientBuilderProvider = clientBuilderProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are resolved again on every call, so each get() builds a separate client. If
    // the module returns null, checkNotNull throws a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(module.provideIbsBasicClient(clientBuilderProvider.get(), credentialsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
