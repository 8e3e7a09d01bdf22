/*
 * Hosts the user settings screen and ties its presenter to the fragment lifecycle. onCreate
 * injects the fields before super.onCreate. onCreateView builds the view through the injected
 * factory and hands the view and the host state to the presenter. onStart selects the tab and
 * attaches the presenter with the navigator and context, which registers its listeners and starts
 * loading data. onStop disposes the presenter, so each visible period has one set of
 * registrations.
 */
package de.meldalio.conectivity.inflight.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;

import app.factory.ComponentFactory;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class UserSettingsFragment extends NavigationFragment {
  @Inject UserSettingsPresenter presenter;
  @Inject ComponentFactory viewFactory;
  @Inject AppPreferences appPreferences;

  @Nullable @Override public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    final UserSettingsView view = viewFactory.createUserSettingsView(container);

    // Both setView and setHost must run before attach in onStart, because attach calls into the
    // view and the host.
    presenter.setView(view);
    presenter.setHost(getMainActivityState());

    return view.getView();
  }

  @Override public void onViewCreated(
      @NonNull @NotNull final View view,
      @Nullable @org.jetbrains.annotations.Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // After the view exists, the host shows its loading state with the overlay on and progress
    // hidden.
    getMainActivityState().showLoading();
    getMainActivityState().setLoadingOverlay(true);
    getMainActivityState().hideProgress();
    getMainActivityState().setProgressVisible(false);
  }

  @Override public void onStart() {
    super.onStart();

    // Tab index 3 is selected each time the screen starts.
    selectTab(3);
    navigateToConsentOnBack();
    presenter.attach(getNavigator(), requireContext());
  }

  @Override public void onStop() {
    super.onStop();

    // Pairs with attach in onStart, so coming back to the screen registers the presenter again
    // without doubling its listeners.
    presenter.dispose();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    AppComponent appComponent =
        ((InFlightApplication) requireActivity().getApplication()).getComponent();

    ActivityModule activityModule = new ActivityModule(requireActivity());

    appComponent.subcomponentBuilder(activityModule).inject(this);

    super.onCreate(savedInstanceState);
  }
}
