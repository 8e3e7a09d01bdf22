package de.meldalio.conectivity.inflight.connect.usecases;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ListenerRegistry;
import de.meldalio.conectivity.inflight.data.remote.aism.response.AircraftFlightInfo;
import de.meldalio.conectivity.inflight.data.remote.aism.response.PaxDeviceInfoResponse.Status;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.text.CollectionUtils;

import aism.AismApi;

import aismrequest.GrantDeviceAccessRequest;

import retrofit2.Call;
import retrofit2.Response;

public class AismRegistrationUseCase
		extends ListenerRegistry<AismRegistrationUseCase.AismRegistrationListener> {

	//region members

	private final BackgroundThreadPoster backgroundPoster;
	private final UiThreadPoster          uiPoster;
	private final FetchDeviceInfoUseCase  fetchDeviceInfoUseCase;
	private final CompositeDisposable disposables = new CompositeDisposable();
	private final AismApi          aismApi;
	private final AppPreferences   settings;
	/**
	 * These retry counters are shared fields, so starting a new run resets them.
	 */
	private int deviceInfoTryCount;
	private int aismTryCount;
	/**
	 * Keeps the previous poll's status, so that a change from WAIT to NEW can be detected.
	 */
	private Status deviceInfoStatus = Status.UNKNOWN;

	//endregion

	//region constructors

	@Inject
	public AismRegistrationUseCase(final AismApi aismApi,
								   final FetchDeviceInfoUseCase fetchDeviceInfoUseCase,
								   final BackgroundThreadPoster backgroundPoster,
								   final UiThreadPoster uiPoster,
								   final AppPreferences settings) {
		this.aismApi = aismApi;
		this.fetchDeviceInfoUseCase = fetchDeviceInfoUseCase;
		this.backgroundPoster = backgroundPoster;
		this.uiPoster = uiPoster;
		this.settings = settings;
	}

	//endregion

	//region public API

	/**
	 * Start device registration: send device details, perform access grant.
	 */
	public void startAismDeviceRegistration() {
		backgroundPoster.post(() -> {
			//Polls the aircraft info every 2 seconds until the service is available or 5 tries are done
			aismTryCount = 0;
			deviceInfoTryCount = 0;
			disposables.add(aismApi.fetchAircraftInfo()
					.doOnError(e -> {
						CollectionUtils
								.newBuilder("getFlightInfoAsFlowable error ").append(e.getLocalizedMessage())
								.toString();
					})
					.repeatWhen(flowable -> flowable.delay(2, TimeUnit.SECONDS))
					.doOnNext(t -> aismTryCount = aismTryCount + 1)
					.takeUntil(response -> {
						// After five tries polling stops whatever the result.
						if (response != null && response.isSuccessful()) {
							AircraftFlightInfo aircraftFlightInfo = response.body();
							CollectionUtils
									.newBuilder("getFlightInfoAsFlowable response successful - isServiceAvailable: ")
									.append(response.body().getFlightInfo().isServiceAvailable()).append(" (tryNr ")
									.append(aismTryCount).append(")").toString();
							boolean result = false;
							if (aismTryCount >= 5) {
								// Forcing the service to unavailable on the final try makes the
								// filter drop it, so the stream falls back to an empty default.
								aircraftFlightInfo.getFlightInfo().setServiceAvailable(false);
							}
							result = aircraftFlightInfo.getFlightInfo().isServiceAvailable() || aismTryCount >= 5;
							return result;
						} else {
							CollectionUtils
									.newBuilder("getFlightInfoAsFlowable (take until, tryNr").append(aismTryCount)
									.append(") - response null or unsuccessful").toString();
							return aismTryCount >= 5;
						}
					})
					.filter(response -> {
						if (response != null && response.isSuccessful()) {
							// Records that AISM was reached whenever any successful response
							// arrives, even one where the service is unavailable.
							settings.setWasAismTriggered(true);
						}
						CollectionUtils.newBuilder("getFlightInfoAsFlowable - response: ")
								.append(String.valueOf(response.body())).toString();
						return response.body() != null && response.body().getFlightInfo().isServiceAvailable();
					})
					.map(Response::body)
					.first(new AircraftFlightInfo())
					.subscribe(aircraftFlightInfo -> {
								CollectionUtils
										.newBuilder("startAismDeviceRegistration subscribe - isServiceAvailable: ")
										.append(aircraftFlightInfo.getFlightInfo().isServiceAvailable()).toString();
								if (aircraftFlightInfo.getFlightInfo().isServiceAvailable()) {
									grantDeviceAccess();
								} else {
									notifyRegistrationFailed();
								}
							},
							throwable -> {
								CollectionUtils
										.newBuilder("startAismDeviceRegistration exception: ").append(throwable.getLocalizedMessage()).toString();
								notifyRegistrationFailed();
							}
					));
		});
	}

	public void unregisterListener(final AismRegistrationListener listener) {
		super.removeListener(listener);
		// Clearing the disposables stops any polling still in progress for all listeners, not only
		// the one being removed.
		disposables.clear();
	}

	/**
	 * Grant device access, then fetch the device info.
	 */
	private void grantDeviceAccess() {
		Call<Void> grantAccessCall = aismApi.grantDeviceAccess(new GrantDeviceAccessRequest());
		try {
			Response<Void> response = grantAccessCall.execute();
			if (response != null && response.isSuccessful()) {
				fetchDeviceInfo();
			} else {
				notifyRegistrationFailed();
			}
		} catch (IOException exception) {
			CollectionUtils.newBuilder("grantDeviceAccess exception: ").append(exception.getLocalizedMessage()).toString();
			notifyRegistrationFailed();
		}
	}

	/**
	 * Fetch device info and check if it as connect portal entry - indicated by <b>Status.TRANSPARENT</b>.
	 */
	private void fetchDeviceInfo() {
		//Polls every 2 seconds until the status is TRANSPARENT or 5 tries of this registration are done.
		//An ERROR status, or NEW after WAIT, grants the device access again before the 5th try.
		disposables.add(fetchDeviceInfoUseCase.fetchDeviceInfo()
				.repeatWhen(flowable -> flowable.delay(2, TimeUnit.SECONDS))
				.doOnNext(t -> deviceInfoTryCount = deviceInfoTryCount +1)
				.takeUntil(status -> {
					CollectionUtils.newBuilder("fetchDeviceInfo status: ")
							.append(status.toString()).append(" (tryNr ").append(deviceInfoTryCount)
							.append(")").toString();
					// An ERROR, or NEW right after WAIT, ends this poll and starts the
					// grant-and-fetch cycle again in the background. The poll then emits nothing
					// that passes the filter, so first() yields ERROR, which the new cycle reports
					// if it fails.
					if (deviceInfoTryCount < 5 && (status == Status.ERROR || (deviceInfoStatus == Status.WAIT && status == Status.NEW))) {
						backgroundPoster.post(this::grantDeviceAccess);
						return true;
					}
					deviceInfoStatus = status;
					// give up after the 5th try
					if(deviceInfoTryCount >= 5) {
						// The status is replaced only for the completion check. The value emitted
						// downstream stays the real one.
						status = Status.ERROR;
					}
					boolean result = false;
					if (status == Status.TRANSPARENT || deviceInfoTryCount >= 5) {
						result = true;
					}
					return result;
				})
				.filter(status -> {
					return status == Status.TRANSPARENT;
				})
				.first(Status.ERROR)
				.subscribe(status -> {
							CollectionUtils.newBuilder("fetchDeviceInfo subscribe status ")
									.append(status.toString()).toString();
							if(status == Status.TRANSPARENT) {
								uiPoster.post(() -> {
									for (AismRegistrationListener listener : getListeners()) {
										listener.onDeviceReady();
									}
								});
							} else if (deviceInfoTryCount >= 5) {
								notifyRegistrationFailed();
							}
						},
						throwable -> {
							CollectionUtils.newBuilder("fetchDeviceInfo exception: ").append(throwable.getLocalizedMessage()).toString();
							notifyRegistrationFailed();
						}));
	}

	//endregion

	//region private methods

	/**
	 * Notifies the listeners that the registration failed
	 */
	private void notifyRegistrationFailed() {
		uiPoster.post(() -> {
			for (AismRegistrationListener listener : getListeners()) {
				listener.onError(RequestErrorType.INTERNET);
			}
		});
	}

	//endregion

	//region classes and interfaces

	public interface AismRegistrationListener {
		void onError(RequestErrorType error);

		void onDeviceReady();
	}

	//endregion
}
