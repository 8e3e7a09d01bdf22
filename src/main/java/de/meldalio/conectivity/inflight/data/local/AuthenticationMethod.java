/*
 * Authentication modes a user can have, each constant marked @Expose for Gson.
 */
package de.meldalio.conectivity.inflight.data.local;

import com.google.gson.annotations.Expose;

public enum AuthenticationMethod {
    @Expose
    UNKNOWN,
    @Expose
    NONE,
    @Expose
    PIN,
    @Expose
    PIN_AND_FINGERPRINT
}
