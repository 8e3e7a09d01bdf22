package app.connect;

import de.meldalio.conectivity.inflight.connect.usecases.CreateSessionUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;

/**
 * The presenter ConnectPresenterFactory builds. Its only caller is that factory, which calls
 * nothing but the constructor, so it keeps neither the session use case nor the SSID provider.
 */
public class ConnectPresenter {

    /**
     * Both arguments are dropped, and the built object holds no state.
     */
    public ConnectPresenter(CreateSessionUseCase createSessionUseCase, WifiSsidProvider wifiSsidProvider) {
    }
}
