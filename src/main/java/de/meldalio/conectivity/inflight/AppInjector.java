/*
 * Static setters that fill the package-private @Inject fields of InFlightApplication and
 * MainActivity, which is why they live in the same package. Each overload sets one field, picked
 * by the argument's type; calling it again replaces the earlier value, and nothing here checks for
 * null.
 */
package de.meldalio.conectivity.inflight;

import app.factory.ComponentFactory;
import app.presenter.MainPresenter;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.util.AppInitializer;

import logging.LogFileProvider;

/**
 * Members injection of the application and the main activity.
 */
public final class AppInjector {
    public static void inject(InFlightApplication instance, AppInitializer appInitializer) {
        instance.appInitializer = appInitializer;
    }

    public static void inject(InFlightApplication instance, LogFileProvider logFileProvider) {
        instance.logFileProvider = logFileProvider;
    }

    public static void inject(InFlightApplication instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void inject(MainActivity instance, MainPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void inject(MainActivity instance, ComponentFactory componentFactory) {
        instance.componentFactory = componentFactory;
    }

    /**
     * Both classes take AppPreferences, so the first parameter's type tells the two overloads
     * apart.
     */
    public static void inject(MainActivity instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }
}
