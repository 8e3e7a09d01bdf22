package app.connect;

import de.meldalio.conectivity.inflight.connect.usecases.CreateSessionUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;

/**
 * The presenter ConnectPresenterFactory builds. Its only caller is that factory, which calls
 * nothing but the constructor, so it just holds the session use case and the SSID provider.
 */
public class ConnectPresenter {

    private final CreateSessionUseCase createSessionUseCase;
    private final WifiSsidProvider wifiSsidProvider;

    public ConnectPresenter(CreateSessionUseCase createSessionUseCase, WifiSsidProvider wifiSsidProvider) {
        this.createSessionUseCase = createSessionUseCase;
        this.wifiSsidProvider = wifiSsidProvider;
    }
}
