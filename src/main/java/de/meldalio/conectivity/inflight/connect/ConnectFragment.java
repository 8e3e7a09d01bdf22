/*
 * Runs the connect screen. Dependencies are injected through an activity-scoped subcomponent in
 * onCreate, and the view is built by the factory and handed to the presenter. Each start either
 * forces the location-disabled prompt and shows a not-connected state, or re-shows a pending
 * dialog and watches shared activity state for the selected voucher, the device connection and
 * login. The presenter gets that state and the context on start and is detached on stop. One-shot
 * argument flags open the portal or the vouchers screen after the view is created.
 */
package de.meldalio.conectivity.inflight.connect;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.common.ui.BaseView;
import de.meldalio.conectivity.inflight.connect.ui.ConnectFragmentView;
import de.meldalio.conectivity.inflight.connect.ui.ConnectScreen;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialog;

import personaldetails.ArgumentDialog;

import app.factory.ComponentFactory;

import dialogs.DialogManager;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class ConnectFragment extends NavigationFragment {
    @Inject
    ComponentFactory viewFactory;
    @Inject
    ConnectPresenter presenter;
    @Inject
    AppPreferences settings;
    @Inject
    DialogManager dialogManager;

    private ConnectScreen ui;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fields are injected before super.onCreate, using a subcomponent built around the hosting
        // activity.
        AppComponent applicationComponent = ((InFlightApplication) requireActivity().getApplication()).getComponent();
        ActivityModule activityModule = new ActivityModule(requireActivity());
        applicationComponent.subcomponentBuilder(activityModule).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter drives the same screen object whose root view is returned, so the view
        // must exist before setView.
        ui = viewFactory.createConnectScreen(container);
        presenter.setView(ui);
        ((BaseView) ui).getView().findViewById(R.id.button_network_indicator).setOnClickListener(v -> dialogManager.showPromptDialog("DisconnectDialog"));
        return ((BaseView) ui).getView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.attachCurrentFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first tab is selected again on every start, so coming back to this screen always
        // shows tab 0.
        selectTab(0);
        navigateToConsentOnBack();

        // With location off, any open location prompt is replaced by a fresh one, which is
        // recorded as the activity's current fragment. The early return skips the observers and
        // the presenter attach.
        if (!getMainActivityState().isLocationEnabled()) {
            if (dialogManager.isDialogShown("LocationDisabledDialog")) {
                dialogManager.dismissDialog();
            }
            dialogManager.showPromptDialog("LocationDisabledDialog");
            getMainActivityState().setCurrentFragment(dialogManager.getCurrentDialog());
            ((ConnectFragmentView) ui).hideSearchHeader();
            ((ConnectFragmentView) ui).showNotConnected();
            return;
        }

        // The dialog recorded in activity state wins; the dialog manager's current dialog is used
        // only when nothing is recorded.
        DialogFragment dialog = getMainActivityState().getCurrentFragment();
        if (dialog == null) {
            dialog = dialogManager.getCurrentDialog();
        }
        // Dialogs without arguments are skipped, since the tag below is read from them; a dialog
        // without ARGUMENT_DIALOG_ID (the payment dialog) has no tag and is re-shown.
        if (dialog != null && dialog.getArguments() != null) {
            if (dialog instanceof ArgumentDialog) {
                ((ArgumentDialog) dialog).onTaskStart();
            } else if (dialog instanceof PromptDialog) {
                ((PromptDialog) dialog).reset();
            }
            // The location prompt comes back only if permission is denied or location is off. Any
            // other tag, null included, is always re-shown. Example: tag "LocationDisabledDialog",
            // location on, permission granted: the flag is false and the tag matches, so nothing
            // is shown.
            boolean showLocationDialog = getMainActivityState().isLocationPermissionDenied() || !getMainActivityState().isLocationEnabled();
            String tag = dialog.getArguments().getString("ARGUMENT_DIALOG_ID");
            if (showLocationDialog || !"LocationDisabledDialog".equals(tag)) {
                presenter.showFragment(dialog);
            }
        }

        // Observers are bound to the view lifecycle, so they stop with the view and are not
        // doubled when the view is rebuilt; those of an earlier start of the same view go first.
        getMainActivityState().getSelectedVoucher().removeObservers(getViewLifecycleOwner());
        // A non-null voucher is written back to activity state before the presenter reacts to it.
        // Null clears the selection instead.
        getMainActivityState().getSelectedVoucher().observe(getViewLifecycleOwner(), voucherViewModel -> {
            if (voucherViewModel != null) {
                getMainActivityState().setSelectedVoucher(voucherViewModel);
                presenter.onVoucherSelected();
            } else {
                getMainActivityState().clearSelectedVoucher();
            }
        });

        getMainActivityState().getDeviceConnected().removeObservers(getViewLifecycleOwner());
        getMainActivityState().getDeviceConnected().observe(getViewLifecycleOwner(), deviceConnected -> {
            // Tariffs reload if the device is connected or the stored flag is set. Otherwise the
            // tariffs are cleared and the connection state is shown.
            if (deviceConnected || settings.wasAismTriggered()) {
                presenter.reloadTariffs(false);
            } else {
                refreshUi();
            }

        });

        getMainActivityState().getLoggedIn().removeObservers(getViewLifecycleOwner());
        getMainActivityState().getLoggedIn().observe(getViewLifecycleOwner(), isLoggedIn -> {
            // Being logged in sends onPause to the presenter, and being logged out refreshes the
            // screen as if disconnected.
            if (isLoggedIn) {
                presenter.onPause();
            } else {
                refreshUi();
            }
        });

        // The presenter gets state and context only after the observers are registered, and only
        // on starts that pass the location check.
        presenter.setScreen(getMainActivityState());
        presenter.attachContext(requireContext(), getNavigator());

        if (getMainActivityState().isLocationEnabled()) {
            presenter.dismissLocationDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with attachContext in onStart, so the presenter is attached only between start and
        // stop.
        presenter.detach();
    }

    /**
     * Shared by the disconnected and logged-out branches: it clears tariffs and the header, then
     * shows the activity's current connection state.
     */
    private void refreshUi() {
        ((ConnectFragmentView) ui).clearTariffs();
        ((ConnectFragmentView) ui).hideHeader();
        presenter.showConnectionState(getMainActivityState().getConnectionState());
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMainActivityState().showOverlay();
        // The progress bar is hidden and the bottom navigation shown by a callback posted to this
        // thread's looper. It runs after the current work, once the overlay is up.
        new Handler().postDelayed(() -> {
            getMainActivityState().setProgressVisible(false);
            getMainActivityState().setBottomNavigationVisible(true);
        }, 1);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Each flag is reset in the arguments bundle before it is acted on, so a later view
            // creation from the same arguments does not open the portal or navigate again.
            if (arguments.getBoolean(getString(R.string.should_show_portal), false)) {
                arguments.putBoolean(getString(R.string.should_show_portal), false);
                getMainActivityState().setViewVisibility(0);
                getMainActivityState().showPortal();
            }
            if (arguments.getBoolean(getString(R.string.should_show_vouchers), false)) {
                arguments.putBoolean(getString(R.string.should_show_vouchers), false);
                getMainActivityState().setViewVisibility(1);
                // With no navigator, the vouchers navigation is skipped, but the flag stays
                // cleared.
                if (getNavigator() != null) {
                    getNavigator().tryNavigate(R.id.action_connectFragment_to_vouchersFragment);
                }
            }
        }
    }
}
