/*
 * Lets the adapter keep RecyclerView holders separate from the row views it binds: each subclass
 * hands back the row view for its item.
 */
package app.vouchers.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseVoucherViewHolder extends RecyclerView.ViewHolder {
    public BaseVoucherViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    abstract VoucherRowView getRowView();
}
