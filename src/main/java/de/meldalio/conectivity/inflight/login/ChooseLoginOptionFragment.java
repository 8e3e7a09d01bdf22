/*
 * Shows the screen where the user picks a login path. onCreate injects the fields from the
 * application's component, and onCreateView builds the view through the factory and hands it to
 * the presenter. onStart gives the presenter the navigator, which also subscribes it to clicks,
 * and onStop unsubscribes it, so clicks reach the presenter only while the fragment is started.
 */
package de.meldalio.conectivity.inflight.login;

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

public class ChooseLoginOptionFragment extends NavigationFragment {

    @Inject
    ComponentFactory viewFactory;

    @Inject
    LoginOptionPresenter presenter;

    @Inject
    AppPreferences preferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppComponent component = ((InFlightApplication)requireActivity().getApplication() ).getComponent();
        // Injection runs before super.onCreate, so the fields are already filled when the base
        // class's onCreate runs.
        component.subcomponentBuilder(new ActivityModule(requireActivity())).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LoginOptionView view = viewFactory.createLoginOptionView(container);
        // setView has to come before onStart, because attachRouter registers the presenter on this
        // view and would fail on a null one.
        presenter.setView(view);
        // Turns on the activity's loading state, then switches its overlay off.
        getMainActivityState().showLoading();
        getMainActivityState().setLoadingOverlay(false);
        return view.getView();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachRouter(getNavigator());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the presenter from the view's listeners; onStart adds it back, so each start and
        // stop pair adds and removes it once.
        presenter.detachView();
    }
}
