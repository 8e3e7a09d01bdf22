/*
 * Retrofit calls to the aircraft service, resolved against the base URL of the Retrofit instance
 * that creates them. The two reads wrap their bodies in Response, so HTTP error statuses arrive as
 * values to check rather than as stream errors.
 */
package aism;

import de.meldalio.conectivity.inflight.data.remote.aism.response.AircraftFlightInfo;
import de.meldalio.conectivity.inflight.data.remote.aism.response.PaxDeviceInfoResponse;

import aismrequest.GrantDeviceAccessRequest;
import io.reactivex.Flowable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * On-board device registration: aircraft service state, access grant and device status.
 */
public interface AismApi {

    @GET("paxdevice")
    Single<Response<PaxDeviceInfoResponse>> fetchAismPaxDeviceInfo();

    @GET("flightinfo")
    Flowable<Response<AircraftFlightInfo>> fetchAircraftInfo();

    /**
     * Returns an unstarted Call; nothing is sent until the caller runs execute or enqueue.
     */
    @POST("paxdevice/grant")
    Call<Void> grantDeviceAccess(@Body GrantDeviceAccessRequest request);
}
