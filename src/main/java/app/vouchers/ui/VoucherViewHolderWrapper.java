/*
 * Adapts a VoucherViewHolder to RecyclerView by passing its root view to the holder and returning
 * it as the row to bind.
 */
package app.vouchers.ui;

public class VoucherViewHolderWrapper extends BaseVoucherViewHolder {

    private final VoucherViewHolder rowView;

    public VoucherViewHolderWrapper(VoucherViewHolder rowView) {
        super(rowView.getView());
        this.rowView = rowView;
    }

    @Override VoucherRowView getRowView() {
        return rowView;
    }
}
