/*
 * Injectable initializer that takes the Application but does no work.
 */
package de.meldalio.conectivity.inflight.util;

import android.app.Application;

import javax.inject.Inject;

public class AppInitializer {

    @Inject
    public AppInitializer(Application application) {
    }

    public void initialize() {
        // Nothing to initialize.
    }

}
