/*
 * Turns one tariff load into a simple status for the caller. setListener picks the receiver, and
 * loadPackages registers with LoadTariffsUseCase and starts the load. Each of the three callbacks
 * unregisters this object and maps the outcome onto Listener, so one load yields one answer. The
 * loaded tariffs themselves are dropped; only the fact of success is passed on.
 */
package app.presenter;

import de.meldalio.conectivity.inflight.connect.usecases.LoadTariffsUseCase;
import de.meldalio.conectivity.inflight.connect.TariffItem;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads the packages offered on board and tells its one listener whether the device is online
 * with them, has no internet, or failed.
 */
public class FlightStatusUseCase implements LoadTariffsUseCase.TariffsListener {
    private final LoadTariffsUseCase loadTariffsUseCase;
    private Listener listener;

    @Inject
    public FlightStatusUseCase(LoadTariffsUseCase loadTariffsUseCase) {
        this.loadTariffsUseCase = loadTariffsUseCase;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadPackages() {
        // Registers before starting the load, so a result delivered during loadTariffs already
        // reaches this object.
        loadTariffsUseCase.addListener(this);
        loadTariffsUseCase.loadTariffs(true);
    }

    @Override
    public void onError(RequestErrorType error) {
        loadTariffsUseCase.removeListener(this);
        // Results are dropped, not queued, when no listener was set.
        if (listener == null) {
            return;
        }
        // An INTERNET error becomes onNoInternet; every other error type goes through onError
        // unchanged.
        if (error == RequestErrorType.INTERNET) {
            listener.onNoInternet();
        } else {
            listener.onError(error);
        }
    }

    @Override
    public void onTariffsLoaded(List<TariffItem> tariffItems, boolean flyNet) {
        loadTariffsUseCase.removeListener(this);
        if (listener != null) {
            listener.goOnline();
        }
    }

    @Override
    public void onAlreadyConnected() {
        loadTariffsUseCase.removeListener(this);
        if (listener != null) {
            listener.resetLoading();
        }
    }

    public interface Listener {
        void onError(RequestErrorType errorType);

        void onNoInternet();

        void goOnline();

        void resetLoading();
    }
}
