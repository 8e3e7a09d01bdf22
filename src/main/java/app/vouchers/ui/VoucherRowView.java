/*
 * A common contract for header, footer and voucher rows: bind draws one list item given the
 * adapter's current mode.
 */
package app.vouchers.ui;

import de.meldalio.conectivity.inflight.common.ui.ViewContract;
import de.meldalio.conectivity.inflight.vouchers.UiVoucher;

public interface VoucherRowView extends ViewContract {
    void bind(UiVoucher voucher, boolean activeMode);
}
