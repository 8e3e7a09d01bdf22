package session;

import android.text.TextUtils;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.connect.usecases.CreateSessionUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;
import de.meldalio.conectivity.inflight.util.NetworkHelper;

/**
 * Gives the on-board session of the network the device is on, opening one when none is cached.
 */
public class PaymentUseCase {

    private final CreateSessionUseCase createSessionUseCase;
    private final WifiSsidProvider ssidProvider;

    public PaymentUseCase(CreateSessionUseCase createSessionUseCase, WifiSsidProvider ssidProvider) {
        this.createSessionUseCase = createSessionUseCase;
        this.ssidProvider = ssidProvider;
    }

    /**
     * Null when there is no network or no session could be opened.
     */
    public String currentSession() {
        String ssid = ssidProvider.getCurrentSsid();
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        CreateSessionUseCase.SessionResult result =
                createSessionUseCase.createSession(ssid, NetworkHelper.isLongHaulNetwork(ssid), false);
        return result.getStatus() == Status.SUCCESS ? result.getSession() : null;
    }
}
