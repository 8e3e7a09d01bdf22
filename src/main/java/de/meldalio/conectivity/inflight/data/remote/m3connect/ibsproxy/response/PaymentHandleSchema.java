/*
 * Gson model of one stored payment handle. Every field carries @Expose, so a Gson limited to
 * exposed fields still reads and writes the whole record.
 */
package de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stored payment method of the signed-in user.
 */
public class PaymentHandleSchema {

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Reads false when the answer omits the field, so a handle counts as the default only when the
     * back end says so.
     */
    @Expose
    @SerializedName("defaultHandle")
    private boolean defaultHandle;

    /**
     * The payment method as a raw string, exactly as the back end sends it.
     */
    @Expose
    @SerializedName("paymentMethod")
    private String paymentMethod;

    @Expose
    @SerializedName("accountQualifier")
    private String accountQualifier;

    @Expose
    @SerializedName("paymentHandle")
    private String paymentHandle;

    public String getId() {
        return id;
    }

    public boolean isDefaultHandle() {
        return defaultHandle;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getAccountQualifier() {
        return accountQualifier;
    }

    public String getPaymentHandle() {
        return paymentHandle;
    }
}
