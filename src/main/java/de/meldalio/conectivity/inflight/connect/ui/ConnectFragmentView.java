/*
 * Inflates the connect-options screen, looks up its widgets once, and turns every click or
 * pull-to-refresh into a call on each registered ConnectListener. A presenter drives the screen
 * through the public setters, which switch between modes: the tariff list, the active-plan card,
 * the search header and the flight info. The tariff RecyclerView's adapter gets this object as its
 * callbacks and calls back into the notify and showMessage methods, which fan events out to the
 * same listeners.
 */
package de.meldalio.conectivity.inflight.connect.ui;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.CustomTypefaceSpan;
import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.common.ui.SpacingItemDecoration;
import de.meldalio.conectivity.inflight.connect.TariffItem;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;
import app.factory.ComponentFactory;
import app.inflight.ActivePlanView;

import java.util.List;

public class ConnectFragmentView extends ListenerHolder<ConnectScreen.ConnectListener> implements ConnectScreen,ConnectRecyclerAdapter.ConnectAdapterCallbacks {

	private final NestedScrollView scrollView;
	private final View layoutHeader;
	private final ImageView infoIcon;
	private final TextView titleText;
	private final TextView subtitleText;
	private final View searchHeader;
	private final TextInputEditText departureText;
	private final TextInputEditText arrivalText;
	private final Button searchButton;
	private final TextView connectedText;
	private final ImageView networkIndicator;
	private final SwipeRefreshLayout refreshLayout;
	private final TextView flightLabel;
	private final TextView flightInfo;
	private final TextView routeLabel;
	private final ImageView airplaneIcon;
	private RecyclerView tariffList;
	private final CardView currentTariffCard;
	private ActivePlanView currentTariff;
	private final TextView visitLufthansaText;
	private final ImageView advertiseImage;
	private ConnectRecyclerAdapter tariffAdapter;
	private final TextView subtitle;

	private final TextView vouchersButton;
	private final View groundshopPayLayout;
	private final TextView groundshopTitle;
	private final TextView groundshopPayText;
	private final LottieAnimationView swipeAnimation;
	private final LinearLayout swipeLayout;
	private final ImageView groundshopInfo;

	@SuppressLint("ClickableViewAccessibility")
	public ConnectFragmentView(final LayoutInflater inflater,
			@Nullable final ViewGroup container,
			ComponentFactory viewFactory) {
		// Inflated without attaching to the container; setView runs before every findView call
		// below.
		setView(inflater.inflate(R.layout.fragment_connect_options, container, false));

		scrollView = findView(R.id.nestedScrollView);
		swipeAnimation = findView(R.id.swipe_down_animation);
		swipeLayout = findView(R.id.swipe_down_layout);
		groundshopTitle = findView(R.id.groundshop_header_title);
		groundshopInfo = findView(R.id.gs_info);
		groundshopPayLayout = findView(R.id.groundshop_pay_layout);
		// Looked up inside groundshopPayLayout rather than the whole screen, so this id resolves
		// to the child of that block.
		groundshopPayText = groundshopPayLayout.findViewById(R.id.text);
		// Both this groundshop info icon and infoIcon below report the same onInfoClick event.
		groundshopInfo.setOnClickListener(v -> {
			for (ConnectListener listener : getListeners()) {
				listener.onInfoClick();
			}
		});
		vouchersButton = findView(R.id.view_vouchers_btn);


		flightLabel = findView(R.id.flight_label);
		subtitle = findView(R.id.subtitle);
		searchHeader = findView(R.id.search_flights_header);
		// The two route fields and the search button are children of the search header, so they
		// are looked up within it.
		departureText = searchHeader.findViewById(R.id.departure_text_view);
		arrivalText = searchHeader.findViewById(R.id.arrival_text_view);
		searchButton = searchHeader.findViewById(R.id.search_wifi);
		routeLabel = findView(R.id.route_label);
		flightInfo = findView(R.id.flight_info);
		airplaneIcon = findView(R.id.airplane_icon);
		searchButton.setOnClickListener(v -> {
			for (ConnectListener listener : getListeners()) {
				listener.onSearchWifiClick();
			}
		});
		departureText.setOnClickListener(v -> {
			for (ConnectListener listener : getListeners()) {
				// true tells listeners the departure field was tapped; the arrival field sends
				// false.
				listener.onSearchFieldClick(true);
			}
		});
		arrivalText.setOnClickListener(v -> {
			for (ConnectListener listener : getListeners()) {
				listener.onSearchFieldClick(false);
			}
		});
		connectedText = findView(R.id.connected_to_text_view);
		layoutHeader = findView(R.id.layout_header);
		titleText = findView(R.id.header_title);
		subtitleText = findView(R.id.header_subtitle);
		infoIcon = findView(R.id.info);
		// Starts hidden; showInfoIcon and hideInfoIcon switch it later.
		infoIcon.setVisibility(View.GONE);
		infoIcon.setOnClickListener(v -> {
			for (ConnectListener listener : getListeners()) {
				listener.onInfoClick();
			}
		});
		refreshLayout = findView(R.id.swiperefresh);
		// Sets the refresh spinner's end offset to 0 with no scaling.
		refreshLayout.setProgressViewEndTarget(false, 0);
		refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getContext(), R.color.white));
		refreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
		refreshLayout.setOnRefreshListener(() -> {
			for (ConnectListener listener : getListeners()) {
				listener.onRefresh();
			}
		});
		// This is to disable long clicking on connection indicator icons
		networkIndicator = findView(R.id.button_network_indicator);
		networkIndicator.setOnLongClickListener(v -> true);
		tariffList = findView(R.id.recyclerview_tariffs);
		tariffList.setLayoutManager(new LinearLayoutManager(getContext()));
		tariffList.addItemDecoration(new SpacingItemDecoration(30));
		// false tells RecyclerView its own size may change with the adapter's contents, so it
		// remeasures on updates.
		tariffList.setHasFixedSize(false);
		// The adapter keeps this view and casts it back to ConnectFragmentView to reach the notify
		// methods.
		tariffAdapter = new ConnectRecyclerAdapter(this, viewFactory);
		tariffList.setAdapter(tariffAdapter);
		currentTariffCard = findView(R.id.cardview_current_tariff);
		// The active-plan view is built by the factory for this card and then added as its child.
		currentTariff = viewFactory.createActivePlanView(currentTariffCard);
		currentTariffCard.addView(currentTariff.getView());
		visitLufthansaText = findView(R.id.visit_lufthansa_txt);

		advertiseImage = findView(R.id.advertise_tile_img);
		advertiseImage.setOnClickListener(v -> {
			for (ConnectListener listener : getListeners()) {
				listener.onAdvertiseClick();
			}
		});
	}

	/**
	 * show true fills the generic header with the two strings and hides the groundshop block; show
	 * false does the opposite and writes title into groundshopTitle and subtitle into
	 * groundshopPayText, leaving the generic header gone.
	 */
	public void setHeader(
			@StringRes final int title,
			@StringRes final int subtitle,
			boolean show) {
		layoutHeader.setVisibility(show ? View.VISIBLE : View.GONE);
		groundshopTitle.setVisibility(show ? View.GONE : View.VISIBLE);
		groundshopInfo.setVisibility(show ? View.GONE : View.VISIBLE);
		groundshopPayLayout.setVisibility(show ? View.GONE : View.VISIBLE);
		(show ? titleText : groundshopTitle).setText(getString(title));
		(show ? subtitleText : groundshopPayText).setText(getString(subtitle));
	}


	/**
	 * Only the generic header is hidden; the groundshop title, info icon and pay layout keep their
	 * visibility.
	 */
	public void hideHeader() {
		layoutHeader.setVisibility(View.GONE);
	}

	public void hideTariffList() {
		tariffList.setVisibility(View.GONE);
	}

	/**
	 * Called by the tariff adapter when a paid row is chosen.
	 */
	public void notifyPaidTariffSelected() {
		for (ConnectListener listener : getListeners()) {
			listener.onPaidTariffSelected();
		}
	}

	/**
	 * Called by the tariff adapter when the free voucher is requested.
	 */
	public void notifyFreeTariffSelected() {
		for (ConnectListener listener : getListeners()) {
			listener.onFreeTariffSelected();
		}
	}

	public void showNotConnected() {
		connectedText.setText(getString(R.string.not_connected));
		networkIndicator.setImageResource(R.drawable.ic_status_no_connection);
	}

	public void showInfoIcon() {
		infoIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Listeners are told about the message first. The scroll is posted so it runs after layout,
	 * and only when position is positive.
	 */
	public void showMessage(String message, int position) {
		for (ConnectListener listener : getListeners()) {
			listener.onMessageShown(message);
		}
		scrollView.post(() -> {
			if (position > 0){
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});

	}

	public void setRefreshing(boolean isRefreshing) {
		refreshLayout.setRefreshing(isRefreshing);
	}

	public void setNetworkIcon(@DrawableRes int drawableId) {
		networkIndicator.setImageResource(drawableId);
	}

	public void clearTariffs() {
		tariffAdapter.clearTariffs();
	}

	/**
	 * Hides the route, flight info and vouchers button with the search block; showSearchField and
	 * showFlightInfo bring parts back, while the vouchers button returns only via
	 * setVoucherVisible.
	 */
	public void hideSearchHeader() {
		searchHeader.setVisibility(View.GONE);
		subtitle.setVisibility(View.GONE);
		routeLabel.setVisibility(View.GONE);
		vouchersButton.setVisibility(View.GONE);
		flightInfo.setVisibility(View.GONE);
	}

	public void hideInfoIcon() {
		infoIcon.setVisibility(View.GONE);
	}

	/**
	 * Swaps the swipe-down hint with the groundshop title and info icon; the animation is started
	 * only when shown, and hiding just sets it to GONE.
	 */
	public void showSwipeAnimation(boolean visible) {
		swipeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		groundshopTitle.setVisibility(visible ? View.GONE : View.VISIBLE);
		groundshopInfo.setVisibility(visible ? View.GONE : View.VISIBLE);
		if(visible)
			swipeAnimation.playAnimation();
	}

	public void showConnectedTo(String connectionProvider) {
		String connectedTo;
		// Case-insensitive, so for example "Mobile Data" shows the localized string; any other
		// name is shown as given. connectionProvider must not be null.
		if (connectionProvider.equalsIgnoreCase("MOBILE DATA")) {
			connectedTo = getString(R.string.mobile_data);
		} else {
			connectedTo = connectionProvider;
		}
		connectedText.setText(getFormattedString(R.string.connected_to, connectedTo));
	}

	/**
	 * List mode: hides the active-plan card and its extras and enables pull-to-refresh;
	 * showCurrentTariff sets the opposite state.
	 */
	public void showTariffs(List<TariffItem> items) {
		visitLufthansaText.setVisibility(View.GONE);
		advertiseImage.setVisibility(View.GONE);
		currentTariffCard.setVisibility(View.GONE);
		refreshLayout.setEnabled(true);
		tariffList.setVisibility(View.VISIBLE);
		tariffAdapter.setTariffs(items);
	}

	public void showCurrentTariff(String name, int durationMinutes) {
		hideTariffList();
		// Refresh is turned off while an active plan is shown, and turned back on by showTariffs.
		refreshLayout.setEnabled(false);
		currentTariffCard.setVisibility(View.VISIBLE);
		currentTariff.setPlanInfo(name, durationMinutes);
		visitLufthansaText.setVisibility(View.VISIBLE);
		advertiseImage.setVisibility(View.VISIBLE);
	}

	public void notifyPayment(TariffInfo tariff, PaymentMethod selectedMethod, String formattedPrice, String currency) {
		for (ConnectListener listener : getListeners()) {
			listener.onPaymentRequested(tariff, selectedMethod, formattedPrice, currency);
		}
	}

	public void notifyVoucher(TariffInfo tariff, String paymentMethod, String formattedPrice, String currency) {
		for (ConnectListener listener : getListeners()) {
			listener.onVoucherRequested(tariff, paymentMethod, formattedPrice, currency);
		}
	}

	/**
	 * A null text shows the search placeholder, and an imageId of -1 removes the icon.
	 */
	public void showSearchField(boolean departure, String text, @DrawableRes int imageId) {
		searchHeader.setVisibility(View.VISIBLE);
		subtitle.setVisibility(View.VISIBLE);
		TextView editText = departure ? departureText : arrivalText;
		editText.setText(text != null ? text : getString(R.string.search));
		// 0 means no drawable for setCompoundDrawablesWithIntrinsicBounds.
		int drawable = imageId == -1 ? 0 : imageId;
		editText.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		// Applying bold font once a value has been chosen
		if (text != null) {
			editText.setTypeface(ResourcesCompat.getFont(
					getContext(), R.font.lhtext_bold));
		}
		String toSearch = getString(R.string.search);
		// Disable search button until user selects both a departure and an arrival
		if (departureText.getText().toString().equals(toSearch) || arrivalText.getText().toString().equals(toSearch)) {
			// Example: departure set to a chosen value, arrival still showing the placeholder, so
			// the button stays disabled at half opacity.
			searchButton.setEnabled(false);
			searchButton.setAlpha((float) 0.5);
		} else {
			searchButton.setEnabled(true);
			searchButton.setAlpha((float) 1.0);
		}

		// Search mode uses the larger airplane icon; showFlightInfo switches to the smaller
		// dimensions. requestLayout is needed because the params are changed in place.
		flightLabel.setVisibility(View.GONE);
		airplaneIcon.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.airplane_icon_height);
		airplaneIcon.getLayoutParams().width = (int) getContext().getResources().getDimension(R.dimen.airplane_icon_width);
		airplaneIcon.requestLayout();
	}

	public void showFlightInfo(String route, boolean showLongText, boolean isEnglish) {
		routeLabel.setVisibility(View.VISIBLE);
		routeLabel.setText(getFormattedString(R.string.route_header, route));
		flightInfo.setVisibility(View.VISIBLE);
		// introducing bold style
		String boldText = getString(showLongText ? R.string.flight_long : R.string.flight_short);
		// The message format takes the route first and the long or short flight word second.
		String flightInfoText = String.format(getString(R.string.voucher_available_for_flight_message), route, boldText);
		SpannableString str = new SpannableString(flightInfoText);
		// Assumes both route and boldText appear in the formatted message; if either is
		// missing, indexOf returns -1 and setSpan throws.
		int start = flightInfoText.indexOf(route);
		int finish = start + route.length();
		Typeface externalFont = ResourcesCompat.getFont(getContext(),
				R.font.lhtext_bold);
		str.setSpan(new CustomTypefaceSpan(externalFont), start, finish, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start2 = flightInfoText.indexOf(boldText);
		int finish2 = start2 + boldText.length();
		str.setSpan(new CustomTypefaceSpan(externalFont), start2, finish2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		flightInfo.setText(str);
		// Upper-cases the first character for the label; when the word contains "/ ", the part
		// after it gets an upper-case first letter as well.
		boldText = boldText.substring(0, 1).toUpperCase() + boldText.substring(1);
		if (boldText.contains("/")) {
			String[] strings = boldText.split("/ ");
			boldText = String.format("%s / %s", strings[0], strings[1].substring(0, 1).toUpperCase() + strings[1].substring(1));
		}
		flightLabel.setVisibility(View.VISIBLE);
		// In English the word is wrapped in the flight format string; other languages show the
		// word alone.
		flightLabel.setText(isEnglish?getFormattedString(R.string.flight, boldText): boldText);

		airplaneIcon.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.airplane_smaller_icon_height);
		airplaneIcon.getLayoutParams().width = (int) getContext().getResources().getDimension(R.dimen.airplane_smaller_icon_width);
		airplaneIcon.requestLayout();
	}

	/**
	 * Each call sets a fresh click listener that reports onVouchersClick to every listener.
	 */
	public void setVoucherVisible(boolean isVisible) {
		vouchersButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		vouchersButton.setOnClickListener(v -> {
			for (ConnectListener listener : getListeners()) {
				listener.onVouchersClick();
			}
		});
	}

}
