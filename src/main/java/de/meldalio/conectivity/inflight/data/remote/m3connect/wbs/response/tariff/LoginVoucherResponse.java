package de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a voucher login.
 */
public class LoginVoucherResponse {

    @SerializedName("session")
    private String session;
}
