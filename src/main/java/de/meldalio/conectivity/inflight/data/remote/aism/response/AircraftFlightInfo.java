/*
 * Gson model of the aircraft information answer; the nested FlightInfo holds the one availability
 * flag.
 */
package de.meldalio.conectivity.inflight.data.remote.aism.response;

import com.google.gson.annotations.SerializedName;

/**
 * Aircraft information; tells whether the on-board service is available.
 */
public class AircraftFlightInfo {

    /**
     * Starts as an empty FlightInfo, so the getter and toString still work when the answer has no
     * flightInfo field; service then reads as unavailable.
     */
    @SerializedName("flightInfo")
    private FlightInfo flightInfo = new FlightInfo();

    public FlightInfo getFlightInfo() {
        return flightInfo;
    }

    @Override
    public String toString() {
        return "AircraftFlightInfo{serviceAvailable=" + flightInfo.serviceAvailable + '}';
    }

    public static class FlightInfo {
        @SerializedName("serviceAvailable")
        private boolean serviceAvailable;

        public boolean isServiceAvailable() {
            return serviceAvailable;
        }

        public void setServiceAvailable(boolean serviceAvailable) {
            this.serviceAvailable = serviceAvailable;
        }
    }
}
