/*
 * Holds the list of tariff items shown in the connect screen's RecyclerView and picks a free or
 * paid row view for each item from its isFree flag. Row views come from the component factory, and
 * the adapter registers itself as their listener. Selection, payment, voucher and message events
 * from the rows are passed on to the fragment view by casting the callbacks object to
 * ConnectFragmentView, which tells its own listeners.
 */
package de.meldalio.conectivity.inflight.connect.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.meldalio.conectivity.inflight.common.ui.BaseView;
import de.meldalio.conectivity.inflight.connect.TariffItem;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;
import app.factory.ComponentFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Adapter class for RecyclerView
 */
public class ConnectRecyclerAdapter extends RecyclerView.Adapter<ConnectRecyclerAdapter.TariffViewHolder> implements PaidTariffView.PaidTariffListener, FreeVoucherView.FreeVoucherListener {

	/**
	 * Every forwarding method below casts this to ConnectFragmentView, so it must be one.
	 */
	private final ConnectAdapterCallbacks view;
	private final List<TariffItem> items = new ArrayList<>();
	private final ComponentFactory viewFactory;
	/**
	 * Positions are adapter indexes; the set is cleared whenever the items are replaced or
	 * cleared, so old positions never mark new rows expanded.
	 */
	private final HashSet<Integer> expandedPositions = new HashSet<>();

	public ConnectRecyclerAdapter(final ConnectAdapterCallbacks view, final ComponentFactory viewFactory) {
		this.view = view;
		this.viewFactory = viewFactory;
	}

	/**
	 * Copies the given items into the adapter's own list and redraws all rows.
	 */
	public void setTariffs(List<TariffItem> tariffs) {
		this.items.clear();
		expandedPositions.clear();
		this.items.addAll(tariffs);
		notifyDataSetChanged();
	}

	public void onPaidTariffSelected() {
		((ConnectFragmentView) view).notifyPaidTariffSelected();
	}

	public void onFreeTariffSelected() {
		((ConnectFragmentView) view).notifyFreeTariffSelected();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		TariffItem item = items.get(position);
		// A free item maps to type 0, every other item to type 1; onCreateViewHolder reads the
		// same numbers back.
		ViewType viewType = item.isFree() ? ViewType.FREE_ITEM : ViewType.PAID_ITEM;
		return viewType.getViewType();
	}

	@Override
	public void onBindViewHolder(@NonNull TariffViewHolder holder, int position) {
		TariffItem item = items.get(position);
		boolean isExpanded = expandedPositions.contains(position);
		// Rows get their position and expanded state along with the item.
		holder.tariffView.bind(item, position, isExpanded);
	}

	@NonNull
	@Override
	public TariffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == ViewType.PAID_ITEM.getViewType()) {
			PaidTariffView tariffView = viewFactory.createPaidTariffView(parent);
			tariffView.addListener(ConnectRecyclerAdapter.this);
			return new TariffViewHolder(tariffView);
		} else {
			FreeVoucherView tariffView = viewFactory.createFreeVoucherView(parent);
			tariffView.addListener(ConnectRecyclerAdapter.this);
			return new TariffViewHolder(tariffView);
		}
	}

	public void clearTariffs() {
		items.clear();
		expandedPositions.clear();
		notifyDataSetChanged();
	}

	public void forwardPayment(TariffInfo tariff, PaymentMethod selectedMethod, String formattedPrice, String currency) {
		((ConnectFragmentView) view).notifyPayment(tariff, selectedMethod, formattedPrice, currency);
	}

	public void forwardVoucher(TariffInfo tariff, String paymentMethod, String formattedPrice, String currency) {
		((ConnectFragmentView) view).notifyVoucher(tariff, paymentMethod, formattedPrice, currency);
	}

	/**
	 * The position goes on to showMessage, which scrolls to the bottom only when it is above 0.
	 */
	public void forwardMessage(String message, int position) {
		((ConnectFragmentView) view).showMessage(message, position);
	}

	static class TariffViewHolder extends RecyclerView.ViewHolder {

		private final TariffItemView tariffView;

		TariffViewHolder(TariffItemView tariffView) {
			// Assumes each TariffItemView implementation is also a BaseView, which supplies the
			// row's root view.
			super(((BaseView) tariffView).getView());
			this.tariffView = tariffView;
		}
	}

	/**
	 * Declares no methods; ConnectFragmentView implements it and is passed as the adapter's
	 * callbacks.
	 */
	public interface ConnectAdapterCallbacks {

	}

	/**
	 * Maps the two row kinds to the ints RecyclerView uses as view types.
	 */
	enum ViewType {
		FREE_ITEM(0), PAID_ITEM(1);

		private final int mViewType;

		ViewType(int viewType) {
			mViewType = viewType;
		}

		public int getViewType() {
			return mViewType;
		}
	}
}
