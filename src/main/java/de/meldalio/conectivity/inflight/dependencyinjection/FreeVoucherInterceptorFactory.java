/*
 * Provides the FreeVoucherInterceptor from the network module as a Dagger factory.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import freevoucher.FreeVoucherInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the FreeVoucherInterceptor, from NetworkModule.provideFreeVoucherInterceptor.
 */
public final class FreeVoucherInterceptorFactory implements Factory<FreeVoucherInterceptor> {
  private final NetworkModule module;

  public FreeVoucherInterceptorFactory(
      NetworkModule module) {
    this.module = module;
  }

  @Override
  public FreeVoucherInterceptor get() {
    // The module method takes no inputs. A null return throws a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(module.provideFreeVoucherInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
