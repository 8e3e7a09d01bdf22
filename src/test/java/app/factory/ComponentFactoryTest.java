/*
 * Creates view holders from a VoucherAdapter backed by a real ComponentFactory and checks which
 * layout each view type inflates. Type 0 holds the header title, type 3 the footer text, and type
 * 1 the voucher code without a header title.
 */
package app.factory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import app.vouchers.ui.VoucherAdapter;

import de.meldalio.conectivity.inflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The voucher list asks the factory for one row view per view type.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentFactoryTest {

    @Test
    public void voucherListGetsHeaderFooterAndVoucherRowsFromTheFactory() {
        // The AppCompat theme wrapper gives the inflater a themed context for the row layouts.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // The first argument is null; the test only calls onCreateViewHolder.
        VoucherAdapter adapter = new VoucherAdapter(null, new ComponentFactory(LayoutInflater.from(context)));
        FrameLayout parent = new FrameLayout(context);

        View header = adapter.onCreateViewHolder(parent, 0).itemView;
        View footer = adapter.onCreateViewHolder(parent, 3).itemView;
        View voucher = adapter.onCreateViewHolder(parent, 1).itemView;

        assertNotNull(header.findViewById(R.id.header_title));
        assertNotNull(footer.findViewById(R.id.footer_text));
        assertNotNull(voucher.findViewById(R.id.voucher_code_text_view));
        // Catches a voucher row that inflates the header layout.
        assertNull(voucher.findViewById(R.id.header_title));
    }
}
