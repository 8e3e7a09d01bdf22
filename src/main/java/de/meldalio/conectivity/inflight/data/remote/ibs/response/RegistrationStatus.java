/*
 * Gson model pairing a registration id with its registered flag; missing fields read as 0 and
 * false.
 */
package de.meldalio.conectivity.inflight.data.remote.ibs.response;

import com.google.gson.annotations.SerializedName;

/**
 * One registration of a customer.
 */
public class RegistrationStatus {

    @SerializedName("registrationId")
    private long registrationId;

    @SerializedName("registered")
    private boolean registered;

    public long getRegistrationId() {
        return registrationId;
    }

    public boolean isRegistered() {
        return registered;
    }
}
