/*
 * Renders the footer rows of the voucher list from a single text view: one text for ground mode,
 * and another, with its own spacing and size, for the inactive section.
 */
package app.vouchers.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.BaseView;
import de.meldalio.conectivity.inflight.vouchers.UiVoucher;

public class FooterViewHolder extends BaseView implements VoucherRowView {

    private final TextView footerText;

    public FooterViewHolder(LayoutInflater inflater, @Nullable ViewGroup parent) {
        setView(inflater.inflate(R.layout.layout_voucher_footer, parent, false));
        footerText = findView(R.id.footer_text);
    }

    @Override public void bind(UiVoucher voucher, boolean activeMode) {
        // type 3 is the ground-mode footer
        if (voucher.getType() == 3) {
            footerText.setText(R.string.ground_mode_msg);

        } else {
            // RecyclerView recycles holders per view type, so a holder given these margins only
            // ever shows type-4 items, and the ground-mode branch does not need to reset them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // getDimension returns pixels as a float, and the casts drop the fraction.
            params.setMargins(0,
                (int)getContext().getResources().getDimension(R.dimen.bound_xlarge),
                0,
                (int)getContext().getResources().getDimension(R.dimen.bound_medium)
            );
            footerText.setLayoutParams(params);
            footerText.setText(R.string.inactive_vouchers_title);
            // COMPLEX_UNIT_PX is used because getDimension has already converted the size to
            // pixels; the default unit would scale it a second time.
            footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimension(R.dimen.text_size_small));
        }
    }
}
