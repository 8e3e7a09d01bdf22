/*
 * Dagger Factory for AuthorizationHeaderInterceptor, obtained from
 * NetworkModule.provideIbsServicesCredentials with no further inputs. Each get() calls the module
 * method again.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.internal.Factory;

import dagger.internal.Preconditions;
import remote.AuthorizationHeaderInterceptor;

public final class IbsServicesCredentialsFactory implements Factory<AuthorizationHeaderInterceptor> {
  private final NetworkModule module;

  public IbsServicesCredentialsFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public AuthorizationHeaderInterceptor get() {
    AuthorizationHeaderInterceptor provideIbsServicesCredentials =
        module.provideIbsServicesCredentials();
    // A null interceptor throws NullPointerException here rather than being handed to an injection
    // site.
    Preconditions.checkNotNull(provideIbsServicesCredentials, "Cannot return null from a non-@Nullable @Provides method");
    return provideIbsServicesCredentials;
  }
}
