/*
 * Builds one expandable list row for a paid tariff and wires its payment choices. The constructor
 * inflates the layout, looks up every subview once and loads two fonts. bind() then fills the row
 * from a TariffItem's currency options: it records which payment kinds exist, picks
 * selectedTariff, shows or hides views to match, and replaces the click handlers. The handlers
 * read the state that bind() left in selectedTariff, selectedPaymentMethod and tariffs. They
 * forward the user's choice to each registered listener, cast to ConnectRecyclerAdapter.
 */
package de.meldalio.conectivity.inflight.connect.ui;

import static de.meldalio.conectivity.inflight.payment.method.PaymentMethod.CREDIT_CARD_UNKNOWN;
import static de.meldalio.conectivity.inflight.payment.method.PaymentMethod.MILES_AND_MORE;
import static de.meldalio.conectivity.inflight.payment.method.PaymentMethod.PAYPAL;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.CustomTypefaceSpan;
import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.connect.CurrencyOption;
import de.meldalio.conectivity.inflight.connect.TariffItem;
import com.ramotion.foldingcell.FoldingCell;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * View for a paid tariff item in the connect-recycler list that can expand/shrink (uses a folding cell)
 */
public class PaidTariffView extends ListenerHolder<PaidTariffView.PaidTariffListener>
		implements TariffItemView {

	/**
	 * Declares no methods; every call site casts its listeners to ConnectRecyclerAdapter, so
	 * registering any other implementation makes those casts throw ClassCastException.
	 */
	public interface PaidTariffListener {}

	//region members

	private final FoldingCell foldingCell;
	private final TextView tariffForegroundText;
	/**
	 * Package-private, like defaultCurrencyContentText and selectedTariff, so other classes in
	 * this package can reach it; it holds the default-currency price.
	 */
	final TextView defaultCurrencyForegroundText;
	private final TextView mmCurrencyForegroundText;

	private final RelativeLayout currenciesPickerLayout;
	private final Spinner currencySpinner;

	private final TextView tariffContentText;
	final TextView defaultCurrencyContentText;
	private final TextView mmCurrencyContentText;

	// bottom content
	private final RadioGroup cellContent;
	private final TextView directPayText;
	private final RadioButton cardRadioButton;
	private final RadioButton mmRadioButton;
	private final RadioButton paypalRadioButton;
	private final Button continuePaymentButton;

	private final Typeface regularTypeface;
	private final Typeface boldTypeface;

	/**
	 * bind() sets this: a default-currency option always wins, otherwise the first Miles & More or
	 * other priced option does; it stays null when only direct-payment options exist.
	 */
	CurrencyOption selectedTariff = null;
	/**
	 * Spinner entries: default-currency options plus options that are neither direct payment nor
	 * Miles & More; with more than one entry the currency picker is shown.
	 */
	private final List<CurrencyOption> availableTariffs = new ArrayList<>();
	/**
	 * bind() overwrites this only when it meets a direct-payment option; the direct-pay branch of
	 * the continue click forwards it.
	 */
	private String selectedPaymentMethod = CREDIT_CARD_UNKNOWN.getValue();
	/**
	 * Keeps the bound item's options so the continue click can search them for the Miles & More
	 * option.
	 */
	private List<CurrencyOption> tariffs = null;

	private final TextView foregroundOrText;
	private final TextView contentOrText;

	//endregion

	//region constructors

	/**
	 * Public constructor
	 *
	 * @param layoutInflater LayoutInflater that will be used to inflate the layout for this view
	 * @param container      Parent container for this view. Can be NULL
	 */
	public PaidTariffView(final LayoutInflater layoutInflater,
						  @Nullable final ViewGroup container) {
		// attachToRoot is false, so container only supplies layout parameters and the caller adds
		// the view itself.
		setView(layoutInflater.inflate(R.layout.layout_paid_tariff, container, false));
		foldingCell = findView(R.id.folding_cell);
		foregroundOrText = findView(R.id.foreground_or);
		contentOrText = findView(R.id.content_or);
		// Wraps the localized word in dashes; for example "or" becomes "-or-".
		contentOrText.setText(String.format("-%s-", getString(R.string.or)));
		foregroundOrText.setText(String.format("-%s-", getString(R.string.or)));
		tariffForegroundText = findView(R.id.tariff_foreground_text_view);
		defaultCurrencyForegroundText = findView(R.id.default_currency_foreground_text_view);
		mmCurrencyForegroundText = findView(R.id.mm_currency_foreground_text_view);

		currenciesPickerLayout = findView(R.id.currencies_picker_layout);
		currencySpinner = findView(R.id.currency_spinner);

		tariffContentText = findView(R.id.tariff_content_text_view);
		defaultCurrencyContentText = findView(R.id.default_currency_content_text_view);
		mmCurrencyContentText = findView(R.id.mm_currency_content_text_view);
		cellContent = findView(R.id.cell_content);
		directPayText = findView(R.id.direct_pay_radio_btn);
		cardRadioButton = findView(R.id.card_radio_btn);
		mmRadioButton = findView(R.id.mm_radio_btn);
		paypalRadioButton = findView(R.id.paypal_radio_btn);
		continuePaymentButton = findView(R.id.continue_payment_btn);
		// Loaded once per view and reused for the direct-payment text spans on every bind.
		regularTypeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/lhtext_regular.ttf");
		boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lhtext_bold.ttf");
	}

	//endregion

	//region public API

	@Override
	public void bind(final TariffItem tariffItem, int position, final boolean isExpanded) {
		// Bind resets the currency list and the selected option first, because a recycled view
		// still holds the options of the tariff it showed before.
		availableTariffs.clear();
		selectedTariff = null;
		// Held in the field because the continue click runs later and needs the full option list.
		tariffs = tariffItem.getOptions();
		final String tariffName = tariffItem.getName();
		tariffForegroundText.setText(tariffName);
		tariffContentText.setText(tariffName);
		// Replaced on each bind, so it captures this item and position. Listeners are told only
		// when the cell is still folded, that is, when it is about to open.
		foldingCell.setOnClickListener(v -> {
			if (!foldingCell.isUnfolded()) {
				for (PaidTariffListener listener : getListeners()) {
					((ConnectRecyclerAdapter) listener)
							.forwardMessage(tariffItem.getName(), position);
				}
			}
			foldingCell.toggle(false);
		});
		// Stays disabled until a direct-payment option enables it below or the user checks a radio
		// button.
		continuePaymentButton.setEnabled(false);

		// Filled by the loop and applied afterwards to show or hide the rows, separators and radio
		// buttons.
		boolean directPayAvailable = false;
		boolean cardAvailable = false;
		boolean mmAvailable = false;
		boolean paypalAvailable = false;
		// Order matters: a later default-currency option replaces any selectedTariff picked
		// earlier, and several direct-payment options leave the last one's text and method.
		for (final CurrencyOption currencyOption : tariffs) {
			if (currencyOption.isDirectPayment()) {
				//We have a direct payment option
				cellContent.check(R.id.direct_pay_radio_btn);
				final String title = currencyOption.getTitle();
				final String description = currencyOption.getDescription();
				// Bold runs from 0 to titleStart and regular from titleStart + 1 to the end; for a
				// 20-character description with the title at 12, that is 0–12 bold and 13–20
				// regular.
				final int titleStart = description.indexOf(title);
				final int descriptionEnd = description.length();
				final SpannableStringBuilder spannableStringBuilder;
				spannableStringBuilder = new SpannableStringBuilder(description);
				spannableStringBuilder.setSpan(new CustomTypefaceSpan(boldTypeface), 0, titleStart,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableStringBuilder.setSpan(new CustomTypefaceSpan(regularTypeface),
						titleStart + 1, descriptionEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				directPayText.setText(spannableStringBuilder);
				final Drawable logo = ContextCompat
						.getDrawable(getContext(), currencyOption.getLogoResId());
				// Chosen by comparing logo resource ids: the PayPal logo gives PAYPAL, the Miles &
				// More logo gives MILES_AND_MORE, and any other gives CREDIT_CARD_UNKNOWN.
				selectedPaymentMethod = currencyOption.getLogoResId() == PAYPAL.getLogoResId()?
						PAYPAL.getValue() :
						currencyOption.getLogoResId() == MILES_AND_MORE.getLogoResId()?
								MILES_AND_MORE.getValue() :
								CREDIT_CARD_UNKNOWN.getValue();
				// Places the logo at the end side of the text (the right side in left-to-right
				// layouts).
				directPayText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, logo, null);
				continuePaymentButton.setText(getString(R.string.confirm_and_buy));
				continuePaymentButton.setEnabled(true);
				directPayAvailable = true;
			} else if (currencyOption.isMilesAndMore()) {
				mmAvailable = true;
				// Without a default-currency option, direct pay takes the first other priced option.
				if (selectedTariff == null) {
					selectedTariff = currencyOption;
				}
				final String formattedPrice = currencyOption.getFormattedPrice();
				mmCurrencyForegroundText.setText(formattedPrice);
				mmCurrencyContentText.setText(formattedPrice);
			} else if (currencyOption.isDefaultCurrency()) {
				cardAvailable = true;
				// Set unconditionally, unlike the other branches, so the default currency is the
				// one used for card and PayPal payments.
				selectedTariff = currencyOption;
				availableTariffs.add(currencyOption);
				final String formattedPrice = currencyOption.getFormattedPrice();
				defaultCurrencyForegroundText.setText(formattedPrice);
				defaultCurrencyContentText.setText(formattedPrice);
				//Fill the payment strings from the available payment methods
				for (PaymentMethod paymentMethod : currencyOption.getPaymentMethods()) {
					//Substrings need to be styled differently
					final int color = ContextCompat.getColor(getContext(), R.color.mainTextColor);
					// Main colour covers the first line and grey covers what follows the line
					// break.
					final int greyColor = ContextCompat
							.getColor(getContext(), R.color.subitem_color);
					if (paymentMethod == CREDIT_CARD_UNKNOWN) {
						final String cardDetails = getString(R.string.card_payment_details);
						// With the newline at 10, the spans are: main colour 0–10, grey from 10,
						// 30% size for 10–12 (the break and the next character), and 80% from 12
						// to the end.
						final int brPosition = cardDetails.indexOf("\n");
						SpannableString spannable = new SpannableString(cardDetails);
						spannable.setSpan(new ForegroundColorSpan(color), 0, brPosition,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannable
								.setSpan(new ForegroundColorSpan(greyColor), brPosition,
										spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannable.setSpan(new RelativeSizeSpan(0.30f), brPosition, brPosition + 2, 0);
						spannable.setSpan(new RelativeSizeSpan(0.80f), brPosition + 2,
								spannable.length(), 0);
						cardRadioButton.setText(spannable);
					} else if (paymentMethod == PAYPAL) {
						paypalAvailable = true;
						final String paypalDetails = getString(R.string.add_paypal_account);
						final int brPosition = paypalDetails.indexOf("\n");
						SpannableString spannable = new SpannableString(paypalDetails);
						spannable.setSpan(new ForegroundColorSpan(color), 0, brPosition,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Unlike the card text, grey starts two characters after the break here.
						spannable
								.setSpan(new ForegroundColorSpan(greyColor), brPosition + 2,
										paypalDetails.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannable.setSpan(new RelativeSizeSpan(0.30f), brPosition, brPosition + 2, 0);
						spannable.setSpan(new RelativeSizeSpan(0.80f), brPosition + 2,
								paypalDetails.length(), 0);
						paypalRadioButton.setText(spannable);
					}
				}
			} else {
				//Direct payment or Miles and More has only one option, so don't need to add
				//available tariff
				availableTariffs.add(currencyOption);
				// Fallback only; a later default-currency option still overrides it.
				if (selectedTariff == null) {
					selectedTariff = currencyOption;
				}
			}
		}

		// For example, a default EUR option plus one other currency gives two entries and shows
		// the picker.
		if (availableTariffs.size() > 1) {
			//We have multiple currencies
			final ArrayAdapter<CurrencyOption> currencyAdapter =
					new CurrencyArrayAdapter(getContext(), R.layout.currency_picker_txt,
							availableTariffs);
			currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			currenciesPickerLayout.setVisibility(View.VISIBLE);
			currencySpinner.setAdapter(currencyAdapter);
			// Selects the first added option without animation, before the selection listener is
			// attached.
			currencySpinner.setSelection(0, false);
			currencySpinner.setOnItemSelectedListener(new CurrencySelectionListener(this));
		} else {
			//We have only one currency
			currenciesPickerLayout.setVisibility(View.GONE);
		}

		final int color = ContextCompat.getColor(getContext(), R.color.fold_item_back_side_color);
		// 30 and 1300 are passed to the folding cell along with the back-side colour; the last
		// argument is 4 instead of 3 when a direct-payment row is shown.
		foldingCell.initialize(30, 1300, color, directPayAvailable?4:3);
		// The "-or-" separators appear only when both a card price and a Miles & More price are
		// shown.
		foregroundOrText.setVisibility(cardAvailable && mmAvailable?View.VISIBLE:View.GONE);
		contentOrText.setVisibility(cardAvailable && mmAvailable?View.VISIBLE:View.GONE);
		mmCurrencyContentText.setVisibility(mmAvailable?View.VISIBLE:View.GONE);
		mmCurrencyForegroundText.setVisibility(mmAvailable?View.VISIBLE:View.GONE);
		defaultCurrencyContentText.setVisibility(cardAvailable?View.VISIBLE:View.GONE);
		defaultCurrencyForegroundText.setVisibility(cardAvailable?View.VISIBLE:View.GONE);
		cardRadioButton.setVisibility(cardAvailable?View.VISIBLE:View.GONE);
		paypalRadioButton.setVisibility(paypalAvailable?View.VISIBLE:View.GONE);
		mmRadioButton.setVisibility(mmAvailable?View.VISIBLE:View.GONE);
		directPayText.setVisibility(directPayAvailable?View.VISIBLE:View.GONE);
		// Any check enables continue; only direct pay is labelled as an immediate purchase.
		cellContent.setOnCheckedChangeListener((group, checkedId) -> {
			continuePaymentButton.setEnabled(true);
			if (checkedId == R.id.direct_pay_radio_btn) {
				continuePaymentButton.setText(getString(R.string.confirm_and_buy));
			} else {
				continuePaymentButton.setText(getString(R.string.continue_text));
			}
		});
		continuePaymentButton.setOnClickListener(v -> {
			final int checkedId = cellContent.getCheckedRadioButtonId();
			// -1 is RadioGroup's value for "nothing checked"; listeners then get
			// onPaidTariffSelected instead of a payment.
			if (checkedId == -1) {
				for (PaidTariffListener listener : getListeners()) {
					((ConnectRecyclerAdapter) listener).onPaidTariffSelected();
				}
			} else {
				final PaymentMethod paymentMethod;
				int selectedTariffId;
				if (checkedId == R.id.direct_pay_radio_btn) {
					// Direct pay uses selectedTariff for the id, price and currency, and
					// selectedPaymentMethod for the method.
					selectedTariffId = selectedTariff.getTariffId();
					final TariffInfo tariffInfo =
							new TariffInfo(selectedTariffId, tariffItem.getName(), tariffItem.isFree(),
									tariffItem.getAvailableBandwidth());
					for (PaidTariffListener listener : getListeners()) {
						((ConnectRecyclerAdapter) listener)
								.forwardVoucher(tariffInfo, selectedPaymentMethod,
										selectedTariff.getFormattedPrice(), selectedTariff.getCurrency());
					}
				} else {
					// Card and PayPal pay with selectedTariff's price; the Miles & More branch
					// swaps in the first Miles & More option found in tariffs.
					CurrencyOption paymentOption = selectedTariff;
					if (checkedId == R.id.card_radio_btn) {
						paymentMethod = CREDIT_CARD_UNKNOWN;
						selectedTariffId = selectedTariff.getTariffId();
					} else if (checkedId == R.id.mm_radio_btn) {
						paymentMethod = MILES_AND_MORE;
						// Stays -1 if tariffs has no Miles & More option, in which case
						// paymentOption stays selectedTariff.
						selectedTariffId = -1;
						for (CurrencyOption optionItem : tariffs) {
							if (optionItem.isMilesAndMore()) {
								selectedTariffId = optionItem.getTariffId();
								paymentOption = optionItem;
								break;
							}
						}
					} else if (checkedId == R.id.paypal_radio_btn) {
						paymentMethod = PAYPAL;
						//No token item, we use the tariff id of the default currency option here
						selectedTariffId = selectedTariff.getTariffId();
					} else {
						// An unrecognized checked id sends a -1 tariff id and a null method.
						selectedTariffId = -1;
						paymentMethod = null;
					}
					final TariffInfo tariffInfo =
							new TariffInfo(selectedTariffId, tariffItem.getName(), tariffItem.isFree(),
									tariffItem.getAvailableBandwidth());

					for (PaidTariffListener listener : getListeners()) {
						((ConnectRecyclerAdapter) listener)
								.forwardPayment(tariffInfo, paymentMethod, paymentOption.getFormattedPrice(),
										paymentOption.getCurrency());
					}
				}
			}
		});
	}

	//endregion
}
