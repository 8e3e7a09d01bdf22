package session;

import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.SessionResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * On-board portal: opens a session, with the tariffs on offer when asked for.
 */
public interface SessionApi {

    @FormUrlEncoded
    @POST("session")
    Call<SessionResponse> createSessionSync(@FieldMap Map<String, String> params);
}
