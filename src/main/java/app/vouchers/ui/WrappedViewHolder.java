/*
 * Adapts any row view that is also a BaseView, such as the footer row, to RecyclerView; the
 * constructor casts to BaseView, so any other row view throws ClassCastException.
 */
package app.vouchers.ui;

import de.meldalio.conectivity.inflight.common.ui.BaseView;

public class WrappedViewHolder extends BaseVoucherViewHolder {

    private final VoucherRowView rowView;

    public WrappedViewHolder(VoucherRowView rowView) {
        super(((BaseView) rowView).getView());
        this.rowView = rowView;
    }

    @Override VoucherRowView getRowView() {
        return rowView;
    }
}
