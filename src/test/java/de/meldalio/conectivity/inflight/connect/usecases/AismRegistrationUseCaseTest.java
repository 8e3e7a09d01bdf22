/*
 * Runs AismRegistrationUseCase against a hand-written AismApi and device-info use case whose
 * answers come from queues the tests fill. Rx computation work is moved onto a TestScheduler, so
 * register starts the registration and then advances virtual time by 30 s to let every poll and
 * retry due in that span run. Each test then checks the listener events, and one also counts grant
 * requests, to show how failed polls, failed grants and lasting error statuses end.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import aism.AismApi;
import aismrequest.GrantDeviceAccessRequest;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.aism.response.AircraftFlightInfo;
import de.meldalio.conectivity.inflight.data.remote.aism.response.PaxDeviceInfoResponse;
import de.meldalio.conectivity.inflight.data.remote.aism.response.PaxDeviceInfoResponse.Status;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class AismRegistrationUseCaseTest {

    /**
     * A successful aircraft response whose flight info reports the service as available.
     */
    private static final Response<AircraftFlightInfo> AVAILABLE = Response.success(
            new Gson().fromJson("{\"flightInfo\":{\"serviceAvailable\":true}}", AircraftFlightInfo.class));

    private final TestScheduler scheduler = new TestScheduler();
    private final LinkedList<Response<AircraftFlightInfo>> flightInfos = new LinkedList<>();
    /** Device statuses in order; null: the request fails. */
    private final LinkedList<Status> statuses = new LinkedList<>();
    /**
     * Listener callbacks in the order they arrive, recorded as error or ready.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Returned by every grant request; tests swap it to change the outcome of later grants.
     */
    private Call<Void> grant = new FakeCall<>(Response.success((Void) null));
    private int grants;
    private AismRegistrationUseCase useCase;

    @Before
    public void setUp() {
        // Every computation-scheduler lookup now gets the test scheduler, so Rx timers move only
        // with advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        AismApi api = new AismApi() {
            @Override
            public Single<Response<PaxDeviceInfoResponse>> fetchAismPaxDeviceInfo() {
                // Throws if called; these tests supply device info only through the overridden
                // fetchDeviceInfo.
                throw new UnsupportedOperationException();
            }

            @Override
            public Flowable<Response<AircraftFlightInfo>> fetchAircraftInfo() {
                // Each subscription takes the next queued response. An empty queue makes remove
                // throw, and the Flowable emits that as an error.
                return Flowable.fromCallable(flightInfos::remove);
            }

            @Override
            public Call<Void> grantDeviceAccess(GrantDeviceAccessRequest request) {
                grants++;
                return grant;
            }
        };
        FetchDeviceInfoUseCase deviceInfo = new FetchDeviceInfoUseCase(api, null, null) {
            @Override
            public Single<Status> fetchDeviceInfo() {
                // Deferred so that each subscription takes a fresh status. subscribeOn the test
                // scheduler means it runs only as virtual time advances.
                return Single.defer(() -> {
                    Status status = statuses.remove();
                    return status != null ? Single.just(status) : Single.<Status>error(new IOException("offline"));
                }).subscribeOn(scheduler);
            }
        };
        BackgroundThreadPoster background = ImmediatePosters.background();
        UiThreadPoster ui = ImmediatePosters.ui();
        Context context = RuntimeEnvironment.getApplication();
        useCase = new AismRegistrationUseCase(api, deviceInfo, background, ui,
                new AppPreferences(context.getSharedPreferences("aism_test", Context.MODE_PRIVATE)));
        useCase.addListener(new AismRegistrationUseCase.AismRegistrationListener() {
            @Override
            public void onError(RequestErrorType error) {
                events.add("error");
            }

            @Override
            public void onDeviceReady() {
                events.add("ready");
            }
        });
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so later tests do not run on this TestScheduler.
        RxJavaPlugins.reset();
    }

    private void register() {
        useCase.startAismDeviceRegistration();
        // 30 s of virtual time covers all the polling and retries these scenarios need; nothing
        // scheduled runs until time advances.
        scheduler.advanceTimeBy(30, TimeUnit.SECONDS);
    }

    @Test
    public void failedFirstAircraftPollIsPolledAgain() {
        // The first aircraft poll fails with 503 and the second reports available; the device
        // waits once, then turns TRANSPARENT, which gives a single ready.
        flightInfos.addAll(Arrays.asList(Response.error(503, ResponseBody.create(null, "")), AVAILABLE));
        statuses.addAll(Arrays.asList(Status.WAIT, Status.TRANSPARENT));
        register();
        assertEquals(Arrays.asList("ready"), events);
    }

    @Test
    public void failedGrantOrDeviceInfoIsReported() {
        flightInfos.add(AVAILABLE);
        grant = new FakeCall<>(Response.error(500, ResponseBody.create(null, "")));
        register();
        // A failing grant is reported once.
        assertEquals(Arrays.asList("error"), events);

        flightInfos.add(AVAILABLE);
        grant = new FakeCall<>(Response.success((Void) null));
        // With the grant working, a failed device-info request is reported as a second error.
        statuses.add(null);
        register();
        assertEquals(Arrays.asList("error", "error"), events);
    }

    @Test
    public void lastingErrorStatusEndsAfterFiveTriesWithOneError() {
        flightInfos.add(AVAILABLE);
        // Eight statuses is more than five, so the stop comes from the use case's own limit rather
        // than an empty queue: five grants and one error.
        statuses.addAll(Collections.nCopies(8, Status.ERROR));
        register();
        assertEquals(Arrays.asList("error"), events);
        assertEquals(5, grants);
    }
}
