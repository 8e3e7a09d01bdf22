/*
 * Builds a MainPresenter by passing each argument on in the constructor's order, with no other
 * logic, so its parameter list has to change whenever the constructor's does. Being in the same
 * package, it can reach the package-private injected constructor without dependency injection.
 */
package app.presenter;

import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import de.meldalio.conectivity.inflight.airports.usecases.CacheSearchFlightDataUseCase;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ConnectivityMonitor;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.connect.usecases.AismRegistrationUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.FetchDeviceInfoUseCase;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

public final class MainPresenterFactory {
    /**
     * The activity is cast to AppCompatActivity inside the constructor, so a plain
     * FragmentActivity fails here with ClassCastException. The returned presenter still needs init
     * and attach before its lifecycle methods run.
     */
    public static MainPresenter newInstance(AppPreferences appPreferences, SnackbarManager snackbarManager, ConfigProvider configProvider, AismRegistrationUseCase aismRegistrationUseCase, FetchDeviceInfoUseCase fetchDeviceInfoUseCase, dialogs.DialogManager dialogManager, AdjustTracker adjustTracker, ConnectivityMonitor connectivityMonitor, CacheSearchFlightDataUseCase cacheSearchFlightDataUseCase, LocationManager locationManager, FragmentActivity activity, FlightStatusUseCase flightStatusUseCase, FlightTypeResolver flightTypeResolver) {
        return new MainPresenter(appPreferences, snackbarManager, configProvider, aismRegistrationUseCase, fetchDeviceInfoUseCase, dialogManager, adjustTracker, connectivityMonitor, cacheSearchFlightDataUseCase, locationManager, activity, flightStatusUseCase, flightTypeResolver);
    }
}
