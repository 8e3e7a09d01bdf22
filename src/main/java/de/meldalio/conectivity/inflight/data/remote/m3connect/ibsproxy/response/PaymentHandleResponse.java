/*
 * Gson model of the payment handle list; items stays null when the answer has no items field.
 */
package de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentHandleResponse {

    @SerializedName("items")
    private List<PaymentHandleSchema> items;

    public List<PaymentHandleSchema> getItems() {
        return items;
    }
}
