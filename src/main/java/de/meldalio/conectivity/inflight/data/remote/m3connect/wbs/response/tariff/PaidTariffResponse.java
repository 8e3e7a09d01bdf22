package de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a tariff registration: the reference to ask the payment status with and the page
 * where the payment is made.
 */
public class PaidTariffResponse {

    @SerializedName("referenceId")
    private String referenceId;

    @SerializedName("url")
    private String url;

    public String getReferenceId() {
        return referenceId;
    }

    /**
     * Returns the url field as received, or null when the answer has none.
     */
    public String getProvidedUrl() {
        return url;
    }
}
