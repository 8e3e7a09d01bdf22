/*
 * Renders the list header: a title, a subtitle and an info button. Pressing the button asks each
 * registered listener, through VoucherAdapter.requestDataChange, to have the screen's listeners
 * reload data. bind picks the texts from the header item and the adapter's mode.
 */
package app.vouchers.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.vouchers.UiVoucher;

public class HeaderViewHolder extends ListenerHolder<HeaderViewHolder.HeaderListener> implements VoucherRowView {

    /**
     * A marker type with no methods; registered listeners are used as VoucherAdapter objects.
     */
    interface HeaderListener{}

    private final TextView titleView;
    private final TextView subtitleView;

    public HeaderViewHolder(LayoutInflater inflater, final @Nullable ViewGroup parent) {
        setView(inflater.inflate(R.layout.layout_header, parent, false));

        ImageView infoButton = findView(R.id.info); //gets the info button and adds listener
        titleView = findView(R.id.header_title); //gets the voucher title header
        subtitleView = findView(R.id.header_subtitle);//gets the voucher subtitle header

        infoButton.setOnClickListener(v -> {
            // Each listener is cast to VoucherAdapter, so registering any other HeaderListener
            // makes a click throw ClassCastException.
            for (HeaderListener listener : getListeners()) {
                ((VoucherAdapter) listener).requestDataChange();
            }
        });
    }

    //shows the right values for the header of the voucher based on type(active/inactive)
    @Override public void bind(UiVoucher voucher, boolean activeMode) {
        if (voucher.isValid()) {
                // For a valid header, active mode shows the active-vouchers title and ground mode
                // shows the acquired-vouchers title.
                titleView.setText(activeMode ? getString(R.string.active_vouchers_title) : getString(R.string.your_acquired_vouchers));
                subtitleView.setText(getString(R.string.use_this_vouchers));
                subtitleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getString(R.string.inactive_vouchers_title));
            // GONE rather than INVISIBLE, so the hidden subtitle takes no space under the title.
            subtitleView.setVisibility(View.GONE);
        }
    }
}
