/*
 * Draws one voucher row (name, code, stored date, an extra note and a redeem link) and turns its
 * clicks into calls on the registered listeners, which it casts to VoucherAdapter. The options
 * button opens a popup menu whose delete entry forwards the bound voucher, and the redeem link
 * forwards that voucher's code and purchase date. bind stores the voucher, so clicks act on the
 * item the recycled row currently shows.
 */
package app.vouchers.ui;

import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.LufthansaFunctionalLinkView;
import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.vouchers.UiVoucher;

public class VoucherViewHolder
        extends ListenerHolder<VoucherViewHolder.VoucherItemListener>
        implements VoucherRowView {

    public interface VoucherItemListener {
    }

    /**
     * Static, so all rows share one reference that holds the most recently opened menu;
     * dismissMenu on any holder closes that menu.
     */
    private static PopupMenu popupMenu;

    private final LufthansaFunctionalLinkView redeemLink;
    private final TextView nameView;
    private final TextView codeView;
    private final TextView dateView;
    private final TextView flynetView;
    private final TextView moreOptionsView;
    /**
     * Null until the first bind.
     */
    private UiVoucher currentVoucher;

    public VoucherViewHolder(LayoutInflater inflater, @Nullable ViewGroup parent) {

        setView(inflater.inflate(R.layout.layout_voucher_item, parent, false));

        nameView = findView(R.id.voucher_name_text_view);
        codeView = findView(R.id.voucher_code_text_view);
        dateView = findView(R.id.voucher_date_added_text_view);
        redeemLink = findView(R.id.redeem_text_link);
        flynetView = findView(R.id.flynet_text_view);
        moreOptionsView = findView(R.id.more_options);

        moreOptionsView.setOnClickListener(v -> {
            // A new menu is built on each click, with a themed context so its text uses that
            // style.
            popupMenu = new PopupMenu(new ContextThemeWrapper(getContext(), R.style.LufthansaRegular_XSmall),
                    moreOptionsView);

            // PopupMenu.setGravity exists only from API 23 (M); older versions keep the default
            // placement.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                popupMenu.setGravity(Gravity.RIGHT);
            }
            popupMenu.inflate(R.menu.menu_voucher_options);
            popupMenu.setOnMenuItemClickListener(item -> {

                switch (item.getItemId()) {
                    case R.id.delete_voucher:
                        // Each listener is cast to VoucherAdapter, and the adapter passes the
                        // request on to VouchersView.deleteVoucher.
                        for (VoucherItemListener listener : getListeners())
                            ((VoucherAdapter) listener).deleteVoucher(currentVoucher);
                        // Returning true marks the click as handled; any other menu item returns
                        // false.
                        return true;
                }
                return false;
            });
            popupMenu.show();
        });

        //add listener when the redeem link is enabled
        redeemLink.setOnClickListener(v -> {
            // The adapter forwards the code and purchase date to VouchersView.redeemCode, and from
            // there to each screen listener.
            for (VoucherItemListener listener : getListeners())
                ((VoucherAdapter) listener).redeemCode(currentVoucher.getCode(), currentVoucher.getPurchaseDate());
        });
    }

    public void dismissMenu() {
        if (popupMenu != null)
            popupMenu.dismiss();
    }

    //initialize voucher including the text views and button
    @Override public void bind(UiVoucher voucher, boolean activeMode) {
        currentVoucher = voucher;
        nameView.setText(voucher.getDisplayName());
        codeView.setText(voucher.getCode());
        // The purchase date is formatted into the stored_date string resource.
        dateView.setText(getContext().getString(R.string.stored_date, voucher.getPurchaseDate()));
        // The note shows only in ground mode on a non-redeemable row; because ground mode makes
        // every row non-redeemable, it then appears on each row.
        flynetView.setVisibility(voucher.isRedeemable() || activeMode ? View.GONE : View.VISIBLE);
        //check for the state of the voucher based on redemption.
        redeemLink.setEnabledState(voucher.isRedeemable());
    }
}
