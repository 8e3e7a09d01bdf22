/*
 * Decides how AddVoucherDialogFragment labels its confirm button and whether it shows the name
 * field.
 */
package de.meldalio.conectivity.inflight.vouchers;

public enum VoucherState {
    ADD_VOUCHER,
    REDEEM_AS_GUEST,
}
