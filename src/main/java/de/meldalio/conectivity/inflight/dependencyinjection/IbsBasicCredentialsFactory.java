/*
 * Supplies the token API's Basic authorization interceptor. Each get() delegates to
 * NetworkModule.provideIbsBasicCredentials, which constructs a new interceptor every time. A null
 * result becomes a NullPointerException.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import remote.AuthorizationHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Basic authorization header of the token API, from NetworkModule.provideIbsBasicCredentials.
 */
public final class IbsBasicCredentialsFactory implements Factory<AuthorizationHeaderInterceptor> {
  private final NetworkModule module;

  public IbsBasicCredentialsFactory(
      NetworkModule module) {
    this.module = module;
  }

  @Override
  public AuthorizationHeaderInterceptor get() {
    return Preconditions.checkNotNull(module.provideIbsBasicCredentials(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
