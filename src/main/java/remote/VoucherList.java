/*
 * Mutable holder pairing a list of voucher codes with a VoucherAdded flag; it is the body sent by
 * addVoucherSync and the result of getVouchersSync. Both fields stay null until set.
 */
package remote;

import de.meldalio.conectivity.inflight.data.remote.ibs.response.VoucherCode;

import java.util.List;

public class VoucherList {
    private List<VoucherCode> vouchers;
    private VoucherAdded voucherAdded;

    public void setVouchers(List<VoucherCode> vouchers) {
        this.vouchers = vouchers;
    }

    public List<VoucherCode> getVouchers() {
        return vouchers;
    }

    public void setVoucherAdded(VoucherAdded voucherAdded) {
        this.voucherAdded = voucherAdded;
    }

    public VoucherAdded getVoucherAdded() {
        return voucherAdded;
    }
}
