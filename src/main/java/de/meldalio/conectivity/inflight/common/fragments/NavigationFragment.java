/*
 * Serves as a base fragment that gives subclasses the host's presenter, a FlightNavigator and a
 * way to turn the back button into a jump to the consent screen. onAttach reads the presenter from
 * the host activity, and onViewCreated builds the NavController and the navigator from the created
 * view. Anything that uses getNavigator or navigateToConsentOnBack therefore depends on the view
 * having been created first.
 */
package de.meldalio.conectivity.inflight.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.MainActivity;
import de.meldalio.conectivity.inflight.util.FlightNavigator;

import app.presenter.MainContract;

import org.jetbrains.annotations.NotNull;

public class NavigationFragment extends Fragment {
    /**
     * Remains null when the host activity is not a MainActivity.
     */
    private MainContract mainActivityState = null;
    private NavController navController;

    /**
     * Null until onViewCreated has run.
     */
    private FlightNavigator navigator;

    public MainContract getMainActivityState() {
        return mainActivityState;
    }

    public FlightNavigator getNavigator() {
        return navigator;
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findNavController walks up from this view to the enclosing NavHost, so the view must sit
        // inside one.
        navController = Navigation.findNavController(view);

        navigator = new FlightNavigator(navController, requireContext());
    }

    public void navigateToConsentOnBack() {
        // The callback is bound to this fragment's lifecycle, so it only intercepts back presses
        // while the fragment is at least started; navController is read at the moment back is
        // pressed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navController.navigate(R.id.consentFragment, null, null);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            mainActivityState = ((MainActivity) context).getPresenter();
        }
    }

    /**
     * Requires a MainActivity host, because of the cast; the tab is selected first and the
     * activity is reloaded afterwards.
     */
    public void selectTab(int tabId) {
        ((MainActivity) requireActivity()).selectTab(tabId);
        ((MainActivity) requireActivity()).reload();
    }
}
