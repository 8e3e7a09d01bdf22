package de.meldalio.conectivity.inflight.dependencyinjection;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for a bare OkHttpClient.Builder; unscoped, so every caller gets its own, from NetworkModule.provideClientBuilder.
 */
public final class ClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  public ClientBuilderFactory(
      NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    // No caching here: every get() calls the module again for a builder.
    return Preconditions.checkNotNull(module.provideClientBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
