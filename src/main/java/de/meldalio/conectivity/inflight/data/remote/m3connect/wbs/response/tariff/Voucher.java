package de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A voucher issued for a paid tariff: a discount code, or the login to activate it with.
 */
public class Voucher {

    /**
     * Nothing here checks that either the code or the login is actually set.
     */
    @Expose
    @SerializedName("discountCode")
    private String discountCode;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("password")
    private String password;

    public String getDiscountCode() {
        return discountCode;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
