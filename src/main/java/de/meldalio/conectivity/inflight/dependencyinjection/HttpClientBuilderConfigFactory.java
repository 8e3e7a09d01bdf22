/*
 * Produces an OkHttpClient.Builder that combines a plain builder with an ErrorResponseInterceptor,
 * via the network module's provideIbsClientBuilder.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import okhttp3.OkHttpClient;
import remote.ErrorResponseInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the OkHttpClient.Builder that carries the error-response interceptor, from NetworkModule.provideIbsClientBuilder.
 */
public final class HttpClientBuilderConfigFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  private final Provider<ErrorResponseInterceptor> errorResponseInterceptorProvider;

  public HttpClientBuilderConfigFactory(
      NetworkModule module,
      Provider<OkHttpClient.Builder> clientBuilderProvider,
      Provider<ErrorResponseInterceptor> errorResponseInterceptorProvider) {
    this.module = module;
    this.clientBuilderProvider = clientBuilderProvider;
    this.errorResponseInterceptorProvider = errorResponseInterceptorProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    // The incoming builder and the interceptor are resolved on every get(), in that order. The
    // module returns the builder it configures, and a null result throws a NullPointerException
    // carrying the message below.
    return Preconditions.checkNotNull(module.provideIbsClientBuilder(clientBuilderProvider.get(), errorResponseInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
