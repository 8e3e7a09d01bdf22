/*
 * Gson-serializable record of a tariff kept on the device, holding its name, bandwidth, free flag,
 * date and voucher, each under a fixed JSON key. All fields are final and set once by the
 * constructor. LoadTariffsUseCase treats a non-empty tariff name, together with a passing expiry
 * check, as an already active connection.
 */
package de.meldalio.conectivity.inflight.data.local;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.Voucher;

import java.util.Date;

public class StoredTariff {
    @Expose
    @SerializedName("availableBandwidth")
    private final int mAvailableBandwidth;

    @Expose
    @SerializedName("date")
    private final Date mDate;

    @Expose
    @SerializedName("tariffName")
    private final String mTariffName;

    @Expose
    @SerializedName("voucher")
    private final Voucher mVoucher;

    @Expose
    @SerializedName("isFree")
    private final boolean mIsFree;

    public StoredTariff(final String tariffName,
                        final int availableBandwidth,
                        final boolean isFree,
                        final Date date,
                        final Voucher voucher) {
        this.mTariffName = tariffName;
        this.mAvailableBandwidth = availableBandwidth;
        this.mIsFree = isFree;
        this.mDate = date;
        this.mVoucher = voucher;
    }

    public int getAvailableBandwidth() {
        return mAvailableBandwidth;
    }

    public Date getDate() {
        return mDate;
    }

    public String getTariffName() {
        return mTariffName;
    }

    public Voucher getVoucher() {
        return mVoucher;
    }

    public boolean isFree() {
        return mIsFree;
    }

}
