/*
 * Gson model of the session answer: the session id, the offered tariffs, and the nested
 * Capabilities with the names of the payment methods the portal supports, kept as raw strings.
 */
package de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response;

import com.google.gson.annotations.SerializedName;

import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;

import java.util.List;

/**
 * A new on-board session with the tariffs on offer and what the portal supports.
 */
public class SessionResponse {

    @SerializedName("session")
    private String session;

    /**
     * Null when the answer has no tariffs field; the getter returns this same list.
     */
    @SerializedName("tariffs")
    private List<TariffInfoSchema> tariffsList;

    @SerializedName("capabilities")
    private Capabilities capabilities;

    public String getSession() {
        return session;
    }

    public List<TariffInfoSchema> getTariffsList() {
        return tariffsList;
    }

    public Capabilities getCapabilities() {
        return capabilities;
    }

    public static class Capabilities {
        @SerializedName("supportedPaymentMethods")
        private List<String> supportedPaymentMethods;

        public List<String> getSupportedPaymentMethods() {
            return supportedPaymentMethods;
        }
    }
}
