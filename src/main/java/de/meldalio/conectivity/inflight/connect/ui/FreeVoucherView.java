/*
 * Inflates the free-voucher row, whose folding cell opens or closes on each tap. The request
 * button tells each registered listener by casting it to ConnectRecyclerAdapter, which passes the
 * choice on to the fragment view as a free-tariff selection.
 */
package de.meldalio.conectivity.inflight.connect.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.connect.TariffItem;
import com.ramotion.foldingcell.FoldingCell;

public class FreeVoucherView extends ListenerHolder<FreeVoucherView.FreeVoucherListener> implements TariffItemView {

	private final FoldingCell foldingCell;

	public FreeVoucherView(final LayoutInflater inflater, @Nullable final ViewGroup parent) {
		setView(inflater.inflate(R.layout.layout_free_voucher, parent, false));
		foldingCell = findView(R.id.folding_cell);
		// Tapping anywhere on the cell switches it between folded and unfolded.
		foldingCell.setOnClickListener(v -> foldingCell.toggle(true));
		Button freeVoucherButton = findView(R.id.request_promo_voucher_btn);
		freeVoucherButton.setOnClickListener(v -> {
			for (FreeVoucherListener listener : getListeners()) {
				((ConnectRecyclerAdapter) listener).onFreeTariffSelected();
			}
		});
	}

	@Override
	public void bind(TariffItem item, int position, boolean isExpanded) {

	}

	/**
	 * Declares no methods; ConnectRecyclerAdapter implements it so it can be registered.
	 */
	public interface FreeVoucherListener {

	}
}
