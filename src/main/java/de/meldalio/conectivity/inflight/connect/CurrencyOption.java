package de.meldalio.conectivity.inflight.connect;

import androidx.annotation.DrawableRes;

import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;
import de.meldalio.conectivity.inflight.util.Currency;

import java.util.Collections;
import java.util.List;

/**
 * One way to pay for a tariff: a price in one currency (or in miles), or the user's stored payment
 * handle (direct payment), which has a title, a description and a logo instead of a price.
 */
public class CurrencyOption {

    private final int tariffId;
    private final String currency;
    private final String price;
    private final boolean directPayment;
    private final String title;
    private final String description;
    private final int logoResId;

    /**
     * A priced option; price is "<number> <currency>", for example "4.99 EUR".
     */
    public CurrencyOption(int tariffId, String currency, String price) {
        // Logo 0 means no drawable. The price is already the finished display text.
        this(tariffId, currency, price, false, null, null, 0);
    }

    /**
     * A direct-payment option for the stored payment handle. description must contain title.
     */
    public CurrencyOption(String title, String description, @DrawableRes int logoResId) {
        // -1 stands for no tariff, and currency and price stay null.
        this(-1, null, null, true, title, description, logoResId);
    }

    private CurrencyOption(int tariffId, String currency, String price, boolean directPayment,
                           String title, String description, int logoResId) {
        this.tariffId = tariffId;
        this.currency = currency;
        this.price = price;
        this.directPayment = directPayment;
        this.title = title;
        this.description = description;
        this.logoResId = logoResId;
    }

    public int getTariffId() {
        return tariffId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns price unchanged, because TariffOptionMapper already formatted it.
     */
    public String getFormattedPrice() {
        return price;
    }

    public boolean isDirectPayment() {
        return directPayment;
    }

    public boolean isMilesAndMore() {
        // The directPayment check comes first, so Currency.fromString never sees the null currency
        // of a direct-payment option.
        return !directPayment && Currency.fromString(currency) == Currency.MILES_AND_MORE;
    }

    /**
     * The euro price is the one shown first and used for card and PayPal payments.
     */
    public boolean isDefaultCurrency() {
        return !directPayment && Currency.fromString(currency) == Currency.EURO;
    }

    /**
     * The selected option gives the price a tariff is listed (and sorted) by.
     */
    public boolean isSelected() {
        // Always the same as isDefaultCurrency, so exactly the euro-priced options count as
        // selected.
        return isDefaultCurrency();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getLogoResId() {
        return logoResId;
    }

    /**
     * A direct-payment option offers no payment methods and gives an empty list.
     */
    public Iterable<PaymentMethod> getPaymentMethods() {
        return directPayment ? Collections.<PaymentMethod>emptyList()
                : Currency.fromString(currency).getPaymentMethods();
    }

    /**
     * The currency picker shows this text.
     */
    @Override
    public String toString() {
        // Returns null for a direct-payment option.
        return currency;
    }
}
