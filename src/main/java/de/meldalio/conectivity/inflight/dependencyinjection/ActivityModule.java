/*
 * Supplies activity-level objects to the Dagger graph, all derived from the one FragmentActivity
 * passed to the constructor. The activity is returned directly as FragmentActivity and Context,
 * and by cast as ForegroundBindingProvider and Subscribable. The fragment manager and inflater are
 * read from the activity. DialogManager, ComponentFactory and SnackbarManager are then built from
 * those values. No provider carries a scope annotation, so Dagger calls the method again for every
 * injection and builds a new DialogManager, ToastMessenger and so on each time.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dagger.Module;
import dagger.Provides;

import de.meldalio.conectivity.inflight.common.CoordinatorLayoutProvider;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.common.Subscribable;
import de.meldalio.conectivity.inflight.common.ToastMessenger;
import de.meldalio.conectivity.inflight.database.InflightDatabase;
import de.meldalio.conectivity.inflight.login.ForegroundBindingProvider;
import app.factory.ComponentFactory;
import dialogs.DialogManager;

@Module
public class ActivityModule {
  /**
   * Held as a strong reference, so any graph built with this module must not outlive the activity
   * it wraps.
   */
  private final FragmentActivity activity;

  public ActivityModule(FragmentActivity activity) {
    this.activity = activity;
  }

  @Provides
  FragmentActivity provideActivity() {
    return activity;
  }

  @Provides
  Context provideContext() {
    return activity;
  }

  @Provides
  ForegroundBindingProvider provideLoginHost(FragmentActivity activity) {
    // The cast is checked only when something requests this type. An activity that does not
    // implement ForegroundBindingProvider fails here with ClassCastException.
    return (ForegroundBindingProvider) activity;
  }

  @Provides
  FragmentManager provideFragmentManager(FragmentActivity activity) {
    return activity.getSupportFragmentManager();
  }

  @Provides
  LayoutInflater provideLayoutInflater(FragmentActivity activity) {
    return LayoutInflater.from(activity);
  }

  @Provides
  DialogManager provideDialogManager(Context context, FragmentManager fm) {
    return new DialogManager(context, fm);
  }

  @Provides
  ToastMessenger provideToastMessenger(Context context) {
    return new ToastMessenger(context);
  }

  @Provides
  ComponentFactory provideViewFactory(LayoutInflater layoutInflater) {
    return new ComponentFactory(layoutInflater);
  }

  @Provides
  InflightDatabase provideDatabase(FragmentActivity activity) {
    // Whether callers share one database is decided by InflightDatabase.getInstance, not by this
    // module.
    return InflightDatabase.getInstance(activity);
  }

  @Provides
  SnackbarManager provideSnackbarManager(LayoutInflater layoutInflater, CoordinatorLayoutProvider coordinatorLayoutProvider) {
    // CoordinatorLayoutProvider has no provider in this module, so the component must get it from
    // another binding.
    return new SnackbarManager(layoutInflater, coordinatorLayoutProvider);
  }

  @Provides
  ClipboardManager provideClipboardManager(Context context) {
    // getSystemService returns Object, hence the cast. The clipboard service is looked up again on
    // every request.
    return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  @Provides
  Subscribable provideSubscribable(FragmentActivity activity) {
    // Same cast rule as the login host: the activity must implement Subscribable or this throws
    // ClassCastException.
    return (Subscribable) activity;
  }
}
