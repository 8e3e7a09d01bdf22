/*
 * Gson model of the token answer: access and refresh tokens, the service id and the expiry, all
 * read through getters only.
 */
package de.meldalio.conectivity.inflight.data.remote.ibs.response;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token answer.
 */
public class AuthenticationResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("service_id")
    private String serviceId;

    /**
     * Lifetime of the access token in seconds.
     */
    @SerializedName("expires_in")
    private int validity;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Reads 0 when the answer has no expires_in field.
     */
    public int getValidity() {
        return validity;
    }
}
