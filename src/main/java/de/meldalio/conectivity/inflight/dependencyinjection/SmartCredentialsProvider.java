/*
 * Builds the CredentialsProvider by passing a SmartCredentialsClient and a Gson, both resolved
 * from providers on each call, to AppModule.provideSmartCredentials.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.data.smartcredentials.SmartCredentialsClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the CredentialsProvider, from AppModule.provideSmartCredentials.
 */
public final class SmartCredentialsProvider implements Factory<CredentialsProvider> {
  private final AppModule module;

  private final Provider<SmartCredentialsClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public SmartCredentialsProvider(AppModule module, Provider<SmartCredentialsClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CredentialsProvider get() {
    // The argument order is client first, Gson second. A null from the module fails here with a
    // NullPointerException instead of propagating to callers.
    return Preconditions.checkNotNull(module.provideSmartCredentials(clientProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
