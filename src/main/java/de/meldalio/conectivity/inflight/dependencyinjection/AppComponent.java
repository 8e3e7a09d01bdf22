package de.meldalio.conectivity.inflight.dependencyinjection;

import de.meldalio.conectivity.inflight.InFlightApplication;

/**
 * The application graph; DaggerAppComponent is its one implementation.
 */
public interface AppComponent {
  void injectApplication(InFlightApplication application);

  /**
   * Returns the subcomponent itself, built with the given ActivityModule.
   */
  InflightSubcomponent subcomponentBuilder(ActivityModule activityModule);
}
