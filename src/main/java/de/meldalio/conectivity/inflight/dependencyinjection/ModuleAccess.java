/*
 * Static pass-throughs that take a module instance and return its provide method's result
 * unchanged. There is no caching and no null check here, unlike the Dagger factories in this
 * package.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

/**
 * Reaches the package-private module methods for the component.
 */
public final class ModuleAccess {
  /**
   * NetworkModule creates a new poster on every call, so two calls return two distinct instances.
   */
  public static BackgroundThreadPoster backgroundThreadPoster(NetworkModule module) {
    return module.provideBackgroundThreadPoster();
  }

  public static UiThreadPoster uiThreadPoster(NetworkModule module) {
    return module.provideUiThreadPoster();
  }

  public static Context context(ActivityModule module) {
    return module.provideContext();
  }

  public static FragmentActivity activity(ActivityModule module) {
    return module.provideActivity();
  }

  public static Resources resources(AppModule module) {
    return module.provideResources();
  }
}
