/*
 * Binds the application-wide objects of the graph, deriving each one from the single Application
 * given to the constructor. SharedPreferences feed AppPreferences, which in turn feed the lockout
 * timer and the tracker. System services come from the Application's getSystemService. Only the
 * credentials provider is scoped; Dagger calls each unscoped method again on every request.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import de.meldalio.conectivity.inflight.auth.LockoutTimer;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Clock;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.data.smartcredentials.SmartCredentialsClient;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import integrity.RootDetectorImpl;
import platform.FingerprintAuthenticator;
import security.RootDetector;

/**
 * Application-wide bindings; everything here derives from the one Application passed in.
 */
@Module
public class AppModule {
  // The same file LocaleContextWrapper reads the selected language from.
  private static final String PREFERENCES_NAME = "inflight shared prefs";

  /**
   * Serves as both the Application and the Context binding, so anything injected here lives as
   * long as the application.
   */
  private final Application application;

  public AppModule(Application application) {
    this.application = application;
  }

  @Provides
  Application provideApplication() {
    return application;
  }

  @Provides
  Context provideContext() {
    // The Application itself is the Context, so injected code never holds a shorter-lived Activity
    // context.
    return application;
  }

  @Provides
  Resources provideResources() {
    return application.getResources();
  }

  @Provides
  SharedPreferences provideSharedPreferences(Application application) {
    // Opens the named preferences file in private mode, readable only by this app.
    return application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  @Provides
  AppPreferences provideUserStore(SharedPreferences preferences) {
    // Unscoped, so each injection wraps the preferences in a new AppPreferences, while the
    // underlying SharedPreferences file stays the same.
    return new AppPreferences(preferences);
  }

  @Provides
  LockoutTimer provideLockoutTimer(AppPreferences preferences) {
    // Built over AppPreferences, so the timer's state lives in the same preferences file.
    return new LockoutTimer(preferences);
  }

  @Provides
  AdjustTracker provideAdjustTracker(AppPreferences preferences) {
    return new AdjustTracker(preferences);
  }

  /**
   * SplashFragment casts the detector to RootDetectorImpl.
   */
  @Provides
  RootDetector provideRootDetector() {
    return new RootDetectorImpl();
  }

  @Provides
  FingerprintAuthenticator provideFingerprintAuthenticator() {
    return new FingerprintAuthenticator(application);
  }

  @Provides
  LocationManager provideLocationManager() {
    // getSystemService returns Object, so each service is cast to its manager type here.
    return (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
  }

  @Provides
  ConnectivityManager provideConnectivityManager() {
    return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @Provides
  WifiManager provideWifiManager() {
    return (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
  }

  @Provides
  Clock provideClock() {
    return new Clock();
  }

  @Provides
  @AppScope
  CredentialsProvider provideSmartCredentials(SmartCredentialsClient client, Gson gson) {
    // @AppScope makes Dagger create one CredentialsProvider per application component and hand the
    // same instance to every consumer.
    return new CredentialsProvider(client);
  }
}
