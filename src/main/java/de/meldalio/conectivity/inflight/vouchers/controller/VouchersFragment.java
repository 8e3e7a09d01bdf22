/*
 * Builds the vouchers screen and ties it to VouchersPresenter. onCreate injects the fields through
 * an activity subcomponent, and onCreateView has the factory build the VouchersView and hands it
 * to the presenter. onStart attaches the presenter to the navigator, context and host input view,
 * and onStop detaches it. On start it also picks up a refreshable dialog that is still showing and
 * restarts its task; on pause the presenter ends that task.
 */
package de.meldalio.conectivity.inflight.vouchers.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.common.fragments.RefreshableFragment;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;

import dialogs.DialogManager;

import app.factory.ComponentFactory;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import app.vouchers.ui.VouchersView;

public class VouchersFragment extends NavigationFragment {

    @Inject
    VouchersPresenter presenter;

    @Inject
    ComponentFactory viewFactory;

    @Inject
    AppPreferences preferences;

    @Inject
    DialogManager dialogManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        AppComponent applicationComponent = ((InFlightApplication) requireActivity().getApplication()).getComponent();
        ActivityModule activityModule = new ActivityModule(requireActivity());

        // Injection runs before super.onCreate, so the fields are already set when the
        // superclass's onCreate runs.
        applicationComponent.subcomponentBuilder(activityModule).inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {

        final VouchersView vouchersView = viewFactory.createVouchersView(container);
        // This must happen before onStart, because attach registers the presenter with this view.
        presenter.setView(vouchersView);

        return vouchersView.getView();

    }


    @Override
    public void onPause() {
        super.onPause();
        presenter.onFragmentPaused();
    }

    @Override
    public void onStart() {
        super.onStart();
        selectTab(1);
        navigateToConsentOnBack();
        // The host's current fragment is checked first, and the dialog manager's current dialog is
        // the fallback.
        androidx.fragment.app.DialogFragment currentFragment = getMainActivityState().getCurrentFragment();
        if (currentFragment == null) {
            currentFragment = dialogManager.getCurrentDialog();
        }
        // Only a RefreshableFragment with arguments restarts its task and becomes the dialog
        // manager's current dialog, where onFragmentPaused finds it again to end the task.
        if (currentFragment != null && currentFragment.getArguments() != null && currentFragment instanceof RefreshableFragment) {
            ((RefreshableFragment) currentFragment).onTaskStart();
            presenter.setFragment(currentFragment);
        }
        // attach registers the presenter's listeners, and onStop's onScreenStopped removes them
        // again.
        presenter.attach(getNavigator(), requireContext());
        presenter.setInputView(getMainActivityState());
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onScreenStopped();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host shows its loading state as soon as the view exists; the presenter's hideLoading
        // turns it off when vouchers or an error arrive.
        getMainActivityState().setLoadingOverlay(true);
        getMainActivityState().showLoading();
        getMainActivityState().hideProgress();
    }
}
