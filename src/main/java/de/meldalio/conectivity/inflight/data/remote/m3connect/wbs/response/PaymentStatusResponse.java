package de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response;

import com.google.gson.annotations.SerializedName;

import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.Voucher;

import java.util.List;

/**
 * State of a payment; while it is pending, tryAgain is set and there are no vouchers yet.
 */
public class PaymentStatusResponse {

    @SerializedName("tryAgain")
    private boolean tryAgain;

    @SerializedName("vouchers")
    private List<Voucher> vouchers;

    public boolean shouldTryAgain() {
        return tryAgain;
    }

    /**
     * Lets callers change the flag after parsing, independent of the received value.
     */
    public void setTryAgain(boolean tryAgain) {
        this.tryAgain = tryAgain;
    }

    /**
     * Null when the answer has no vouchers, as in the pending state.
     */
    public List<Voucher> getVouchers() {
        return vouchers;
    }
}
