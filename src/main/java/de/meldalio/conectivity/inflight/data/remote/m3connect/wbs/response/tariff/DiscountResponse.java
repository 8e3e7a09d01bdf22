package de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff;

import com.google.gson.annotations.SerializedName;

import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;

/**
 * Details of a discount code: the tariff it stands for and, for an old-format voucher, its
 * login.
 */
public class DiscountResponse {

    @SerializedName("tariff")
    private TariffInfoSchema tariffInfo;

    /**
     * Username and password stay null when the answer carries no login. The tariff is then the
     * only detail.
     */
    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    public TariffInfoSchema getTariffInfo() {
        return tariffInfo;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
