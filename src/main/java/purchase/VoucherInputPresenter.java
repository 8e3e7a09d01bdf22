/*
 * Reads the current Wi-Fi SSID and tells every registered listener whether the device is on the
 * inflight network or on some other named network.
 */
package purchase;

import android.text.TextUtils;

import de.meldalio.conectivity.inflight.common.ListenerRegistry;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;
import de.meldalio.conectivity.inflight.util.NetworkHelper;

import javax.inject.Inject;

public class VoucherInputPresenter extends ListenerRegistry<VoucherInputPresenter.ValidationListener> {

    private final WifiSsidProvider wifiSsidProvider;

    @Inject
    public VoucherInputPresenter(WifiSsidProvider wifiSsidProvider) {
        this.wifiSsidProvider = wifiSsidProvider;
    }

    public void publishValidation() {
        String ssid = wifiSsidProvider.getCurrentSsid();
        // With no SSID known, no listener is notified at all.
        if (null == ssid) {
            return;
        }
        boolean isOnInflightNetwork = NetworkHelper.isFlyNetNetwork(ssid);
        for (ValidationListener listener : getListeners()) {
            // The two flags are never both true; the second needs a non-empty SSID outside the
            // inflight network.
            listener.onValidated(isOnInflightNetwork, !isOnInflightNetwork && !TextUtils.isEmpty(ssid));
        }
    }

    public interface ValidationListener {
        void onValidated(boolean networkValid, boolean differentValidNetwork);
    }
}
