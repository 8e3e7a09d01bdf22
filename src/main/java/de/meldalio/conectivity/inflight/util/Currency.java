/*
 * Maps currency codes to a display string resource and the payment methods that may be used with
 * that currency. fromString looks the code up case-insensitively and falls back to UNKNOWN when
 * nothing matches.
 */
package de.meldalio.conectivity.inflight.util;

import androidx.annotation.NonNull;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import java.util.Collections;
import java.util.List;

public enum Currency {

    EURO("EUR", R.string.currency_euro, PaymentMethod.getCreditCardMethods()),
    USD("USD", R.string.currency_usd, PaymentMethod.getCreditCardMethods()),
    POUND("GBP", R.string.currency_pound, PaymentMethod.getCreditCardMethods()),
    YUAN("CNY", R.string.currency_yuan, PaymentMethod.getCreditCardMethods()),
    /**
     * This constant allows only the miles payment method; the four real currencies above take the
     * credit card methods.
     */
    MILES_AND_MORE("XYL", R.string.miles_and_more, Collections.singletonList(PaymentMethod.MILES_AND_MORE)),
    /**
     * The catch-all: empty code, resource id 0 and only the unknown payment method.
     */
    UNKNOWN("", 0, Collections.singletonList(PaymentMethod.UNKNOWN));

    private final List<PaymentMethod> paymentMethods;
    private final String currency;
    private final int currencyDisplayRes;

    Currency(@NonNull String currency, int currencyDisplayRes, List<PaymentMethod> paymentMethods) {
        this.currency = currency;
        this.currencyDisplayRes = currencyDisplayRes;
        this.paymentMethods = paymentMethods;
    }

    @NonNull
    public static Currency fromString(String currency) {
        Currency result = UNKNOWN;
        // Checks the constants in declaration order and stops at the first match. For example
        // "usd" matches USD. A null argument matches nothing, because equalsIgnoreCase(null) is
        // false, so the result is UNKNOWN.
        for (Currency candidate : values()) {
            if (candidate.getCurrency().equalsIgnoreCase(currency)) {
                result = candidate;
                break;
            }
        }
        return result;
    }

    public String getCurrency() {
        return currency;
    }

    public int getCurrencyDisplayRes() {
        return currencyDisplayRes;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

}
