/*
 * Creates the application component in onCreate, injects this object's fields from it, and then
 * starts foreground tracking, app initialization and Adjust.
 */
package de.meldalio.conectivity.inflight;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.sjl.foreground.Foreground;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.dependencyinjection.DaggerAppComponent;
import de.meldalio.conectivity.inflight.dependencyinjection.AppModule;
import de.meldalio.conectivity.inflight.util.AppInitializer;

import javax.inject.Inject;

import logging.LogFileProvider;

/**
 * Builds the application graph once; activities and fragments reach it through getComponent().
 */
public class InFlightApplication extends Application {

    @Inject
    AppInitializer appInitializer;

    @Inject
    LogFileProvider logFileProvider;

    @Inject
    AppPreferences preferences;

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before anything else in onCreate; getComponent returns null until this runs.
        component = DaggerAppComponent.createBuilder().appModule(new AppModule(this)).build();
        component.injectApplication(this);

        Foreground.init(this);
        // Must follow injectApplication, since appInitializer is null until the component fills
        // it.
        appInitializer.initialize();
        // Adjust is configured with the app token from resources and the sandbox environment.
        Adjust.onCreate(new AdjustConfig(this, getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_SANDBOX));
    }

    public AppComponent getComponent() {
        return component;
    }
}
