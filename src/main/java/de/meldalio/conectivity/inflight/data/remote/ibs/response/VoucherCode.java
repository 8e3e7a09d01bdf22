/*
 * Gson model of a stored voucher whose natural order puts the newest purchase first, so sorting a
 * list of them yields a newest-first list.
 */
package de.meldalio.conectivity.inflight.data.remote.ibs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A voucher stored as a customer attribute. Newer purchases sort first.
 */
public class VoucherCode implements Comparable<VoucherCode> {

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * The second value stored with the code; callers put the tariff label here.
     */
    @Expose
    @SerializedName("pin")
    private String pin;

    @Expose
    @SerializedName("purchaseTime")
    private Date purchaseTime;

    @Expose
    @SerializedName("flightType")
    private String flightType;

    public VoucherCode(String code, String pin, Date purchaseTime, String flightType) {
        this.code = code;
        this.pin = pin;
        this.purchaseTime = purchaseTime;
        this.flightType = flightType;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the pin field, which is shown as the voucher's name.
     */
    public String getDisplayName() {
        return pin;
    }

    public Date getPurchaseTime() {
        return purchaseTime;
    }

    public String getFlightType() {
        return flightType;
    }

    @Override
    public int compareTo(VoucherCode other) {
        // A missing purchase time sorts after any set one, and two missing times compare equal.
        if (purchaseTime == null || other.purchaseTime == null) {
            return purchaseTime == null ? (other.purchaseTime == null ? 0 : 1) : -1;
        }
        // The arguments are reversed to sort in descending order, so a later purchase comes before
        // an earlier one.
        return other.purchaseTime.compareTo(purchaseTime);
    }
}
