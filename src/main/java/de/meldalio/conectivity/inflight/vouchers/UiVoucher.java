/*
 * A display model for a voucher. type and validity are fixed at construction, and the other fields
 * are set through setters. The one-argument constructor marks it valid, and redeemable starts as
 * true. Equality treats all vouchers of type 0 as one and all vouchers of type 3 as one, and
 * compares other types by type and code.
 */
package de.meldalio.conectivity.inflight.vouchers;

import java.util.Objects;

public class UiVoucher {

    private final int type;
    private final boolean valid;

    private String displayName, details, purchaseDate,code,flightType;
    private boolean redeemable = true;

    public UiVoucher(int type) {
        this.type = type;
        this.valid = true;
    }

    public UiVoucher(int type, boolean valid) {
        this.type = type;
        this.valid = valid;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFlightType() {
        return flightType;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public int getType() {
        return type;
    }

    public boolean isRedeemable() {
        return redeemable;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means an instance of a subclass never equals a plain UiVoucher.
        if (o == null || UiVoucher.class != o.getClass()) return false;
        UiVoucher that = (UiVoucher) o;
        // Vouchers of type 0 or type 3 are equal regardless of their code
        return (this.type == 0
                && that.type == 0)
                || (this.type == 3
                && that.type == 3)
                || (this.type == that.type && Objects.equals(this.code, that.code));
    }

    @Override
    public int hashCode() {
        // Types 0 and 3 hash by type alone, as they compare equal regardless of their code.
        return (type == 0 || type == 3) ? Objects.hash(type) : Objects.hash(code, type);
    }

    @Override
    public String toString() {
        // The labels carry m-prefixed names that differ from the field names, and details has no
        // setter here.
        return "UiVoucher{" +
                "mDisplayName='" + displayName + '\'' +
                ", mDetails='" + details + '\'' +
                ", mPurchaseDateFormatted='" + purchaseDate + '\'' +
                ", mCode='" + code + '\'' +
                ", mType=" + type +
                ", mIsRedeemable=" + redeemable +
                ", flightType='" + flightType + '\'' +
                '}';
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setRedeemable(boolean redeemable) {
        this.redeemable = redeemable;
    }

}
