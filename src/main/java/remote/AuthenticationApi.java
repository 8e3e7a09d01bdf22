/*
 * Retrofit declaration of three form-encoded POSTs: login and token refresh both post to oauth/
 * and return an AuthenticationResponse, while revoke posts to oauth/revoke/ and expects no body.
 */
package remote;

import de.meldalio.conectivity.inflight.data.remote.ibs.response.AuthenticationResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthenticationApi {
    /**
     * With encoded = true, Retrofit sends the map's keys and values as given, so callers must
     * URL-encode them first.
     */
    @FormUrlEncoded
    @POST("oauth/")
    Call<AuthenticationResponse> loginUserSync(@FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("oauth/")
    Call<AuthenticationResponse> refreshAccessToken(@FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("oauth/revoke/")
    Call<Void> revokeTokenSync(@FieldMap(encoded = true) Map<String, String> params);
}
