/*
 * An RxJava Function that turns each VoucherCode into a type-1 UiVoucher. It formats the purchase
 * time as a two-digit day, an abbreviated month and a four-digit year, using the default locale
 * and time zone. It marks the voucher redeemable by comparing its flight type with the current
 * flight type from AppPreferences.
 */
package de.meldalio.conectivity.inflight.vouchers;

import android.annotation.SuppressLint;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.VoucherCode;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

import io.reactivex.functions.Function;

public class UiVoucherMapper
        implements Function<VoucherCode, UiVoucher> {

    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    private final AppPreferences appPreferences;

    @Inject
    public UiVoucherMapper(AppPreferences appPreferences){
        this.appPreferences = appPreferences;
    }

    @Override
    public UiVoucher apply(VoucherCode voucherCode) {
        UiVoucher uiVoucher = new UiVoucher(1);
        uiVoucher.setCode(voucherCode.getCode());
        uiVoucher.setDisplayName(voucherCode.getDisplayName());
        uiVoucher.setFlightType(voucherCode.getFlightType());
        uiVoucher.setPurchaseDate(dateFormat.format(voucherCode.getPurchaseTime()));
        String flightType = uiVoucher.getFlightType();
        // Read fresh on each apply. For example, flight type "X" against a current "X" is
        // redeemable, against "Y" it is not, and against a null current it is not either.
        String currFlightType = appPreferences.getCurrFlightType();
        // Vouchers without a flight type are redeemable on any flight
        uiVoucher.setRedeemable(flightType == null || flightType.equals(currFlightType) || flightType.isEmpty());
        return uiVoucher;
    }
}
