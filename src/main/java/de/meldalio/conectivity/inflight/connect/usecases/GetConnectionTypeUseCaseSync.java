package de.meldalio.conectivity.inflight.connect.usecases;

import android.text.TextUtils;

import de.meldalio.conectivity.inflight.util.NetworkHelper;

import javax.inject.Inject;

public class GetConnectionTypeUseCaseSync {
	private final WifiSsidProvider wifiInfoProvider;

	@Inject
	public GetConnectionTypeUseCaseSync(final WifiSsidProvider wifiInfoProvider) {
		this.wifiInfoProvider = wifiInfoProvider;
	}

	public CONNECTION_TYPE getConnectionType() {
		String currentSsid = wifiInfoProvider.getCurrentSsid();
		// A null or empty SSID is treated as having no connection at all.
		if (TextUtils.isEmpty(currentSsid)) {
			return CONNECTION_TYPE.NO_CONNECTION;
		} else if (currentSsid.equals("<unknown ssid>")) {
			return CONNECTION_TYPE.UNKNOWN_CONNECTION;
		} else if (NetworkHelper.isFlyNetNetwork(currentSsid)) {
			// inflight connection
			return CONNECTION_TYPE.INFLIGHT_CONNECTION;
		} else {
			//ground connection
			return CONNECTION_TYPE.GROUND_CONNECTION;
		}
	}

	public enum CONNECTION_TYPE {
		INFLIGHT_CONNECTION, // connected to a flynet network
		GROUND_CONNECTION, // connected to another network
		NO_CONNECTION, // not connected to any network
		UNKNOWN_CONNECTION // cant determine whether we are connected to a flynet network or other network
	}
}
