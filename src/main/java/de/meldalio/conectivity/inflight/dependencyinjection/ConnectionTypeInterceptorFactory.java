/*
 * Creates the ConnectionTypeInterceptor from a synchronous connection-type use case and a Gson
 * instance, both passed to the network module.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import com.google.gson.Gson;
import de.meldalio.conectivity.inflight.connect.usecases.GetConnectionTypeUseCaseSync;
import de.meldalio.conectivity.inflight.network.ConnectionTypeInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the ConnectionTypeInterceptor, from NetworkModule.provideConnectionTypeInterceptor.
 */
public final class ConnectionTypeInterceptorFactory implements Factory<ConnectionTypeInterceptor> {
  private final NetworkModule module;

  private final Provider<GetConnectionTypeUseCaseSync> connectionTypeProvider;

  private final Provider<Gson> gsonProvider;

  public ConnectionTypeInterceptorFactory(
      NetworkModule module,
      Provider<GetConnectionTypeUseCaseSync> connectionTypeProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.connectionTypeProvider = connectionTypeProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ConnectionTypeInterceptor get() {
    // The use case and the Gson are fetched on each get(), in that order. If the module returns
    // null, checkNotNull throws a NullPointerException carrying the message below instead of
    // passing null into the graph.
    return Preconditions.checkNotNull(module.provideConnectionTypeInterceptor(connectionTypeProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
