/*
 * Dagger factory for GetConnectionTypeUseCaseSync: every get() pulls a WifiSsidProvider from the
 * injected provider and wraps it in a new use-case instance, returned as a raw Object.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionTypeUseCaseFactory implements Factory
{
    final private Provider<WifiSsidProvider> wifiSsidProviderSource;

    public ConnectionTypeUseCaseFactory(Provider<WifiSsidProvider> wifiSsidProviderSource)
    {
        this.wifiSsidProviderSource = wifiSsidProviderSource;
    }

    @Override
    public Object get()
    {
        return new GetConnectionTypeUseCaseSync(wifiSsidProviderSource.get());
    }
}
