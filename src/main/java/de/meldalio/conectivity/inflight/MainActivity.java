/*
 * Injects itself from an activity subcomponent, builds MainView with the injected
 * ComponentFactory, and wires the presenter to the view and to a FlightNavigator over the nav
 * host. Lifecycle steps, permission results and activity results are forwarded to the presenter.
 * Foreground tracking keeps a flag in AppPreferences: it is set on becoming background and cleared
 * on every resume.
 */
package de.meldalio.conectivity.inflight;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.navigation.fragment.NavHostFragment;

import com.adjust.sdk.Adjust;
import com.sjl.foreground.Foreground;

import app.factory.ComponentFactory;
import app.presenter.MainContract;
import app.presenter.MainPresenter;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.CoordinatorLayoutProvider;
import de.meldalio.conectivity.inflight.common.Subscribable;
import de.meldalio.conectivity.inflight.common.Subscriber;
import de.meldalio.conectivity.inflight.common.ui.MainView;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.login.ForegroundBindingProvider;
import de.meldalio.conectivity.inflight.settings.LocaleContextWrapper;
import de.meldalio.conectivity.inflight.util.FlightNavigator;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * The single activity: hosts the navigation graph under the toolbar and the bottom tabs of
 * MainView, and hands its lifecycle and results to MainPresenter.
 */
public class MainActivity extends AppCompatActivity implements CoordinatorLayoutProvider, ForegroundBindingProvider,
        Subscribable, Foreground.Listener {

    // Request codes used by MainPresenter.
    private static final int REQUEST_LOCATION_PERMISSION = 1001;
    private static final int REQUEST_LOCATION_SETTINGS = 1002;

    @Inject
    MainPresenter presenter;

    @Inject
    ComponentFactory componentFactory;

    @Inject
    AppPreferences preferences;

    private MainView mainView;
    private Foreground.Binding binding;
    /**
     * A HashSet, so subscribing the same object twice stores it once, and removing an unknown one
     * does nothing.
     */
    private final Set<Subscriber> subscribers = new HashSet<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the language chosen in the settings.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase));
    }

    /**
     * Injection runs before super.onCreate, so the fields are set before super.onCreate and
     * everything after it runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ((InFlightApplication) getApplication()).getComponent().subcomponentBuilder(new ActivityModule(this)).inject(this);
        super.onCreate(savedInstanceState);

        mainView = new MainView(getLayoutInflater(), null, componentFactory);
        setContentView(mainView.getView());

        // The nav host fragment lives in the inflated layout, so this lookup has to follow
        // setContentView.
        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The presenter gets its view first and its navigator second; the navigator wraps the
        // host's NavController and this activity.
        presenter.init(mainView);
        presenter.attach(new FlightNavigator(navHost.getNavController(), this));
        // The binding is kept for getBinding and released in onDestroy; before onCreate it is
        // null.
        binding = Foreground.get().addListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        presenter.onResume();
        // Cleared on every resume and set again by onBecameBackground, so the flag is true from
        // leaving the foreground until the next resume.
        preferences.setAppPutBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The foreground listener is removed before the presenter is torn down.
        binding.unbind();
        presenter.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // A cancelled request delivers empty results, which counts as refused. Only the first
            // result is read, and other request codes are ignored.
            presenter.onLocationDialogResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // The result code is not looked at: the presenter checks the location status again,
            // whatever the user did in the settings screen.
            presenter.checkLocationStatus();
        }
    }

    /**
     * Exposes the presenter only through the MainContract interface.
     */
    public MainContract getPresenter() {
        return presenter;
    }

    public void selectTab(int index) {
        mainView.selectTab(index);
    }

    /**
     * Shows the screen parts a tab screen needs after splash, consent or a prompt hid them.
     */
    public void reload() {
        mainView.setMainContainerVisible(true);
        mainView.setBottomNavigationVisible(true);
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        // Hands out MainView's root layout, so it is only valid after onCreate has built mainView.
        return mainView.getRootLayout();
    }

    @Override
    public Foreground.Binding getBinding() {
        return binding;
    }

    @Override
    public void subscribe(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    @Override
    public void unsubscribe(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Nothing to do here; the background flag is cleared in onResume instead.
     */
    @Override
    public void onBecameForeground() {
    }

    @Override
    public void onBecameBackground() {
        preferences.setAppPutBackground(true);
    }
}
