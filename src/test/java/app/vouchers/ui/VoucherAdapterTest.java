/*
 * Checks that a voucher added while the adapter is not in active mode goes after the header.
 * Position 0 keeps view type 0, and the new voucher sits at position 1 with type 1.
 */
package app.vouchers.ui;

import static org.junit.Assert.assertEquals;

import de.meldalio.conectivity.inflight.vouchers.UiVoucher;

import java.util.Collections;

import org.junit.Test;

public class VoucherAdapterTest {

    private static UiVoucher voucher(String code) {
        UiVoucher voucher = new UiVoucher(1);
        voucher.setCode(code);
        voucher.setRedeemable(false);
        return voucher;
    }

    @Test
    public void voucherAddedOnTheGroundGoesBelowTheHeader() {
        VoucherAdapter adapter = new VoucherAdapter(null, null);
        adapter.updateVouchers(null, Collections.singletonList(voucher("EARLIER")));
        adapter.setActiveMode(false);

        adapter.addVoucher(voucher("ADDED"));

        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
    }
}
