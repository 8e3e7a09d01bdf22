/*
 * Enumerates the known payment methods, each pairing a backend string value with an account
 * qualifier, a description string resource and a logo drawable resource. fromString maps a backend
 * value back to its constant and falls back to UNKNOWN when nothing matches. getCreditCardMethods
 * returns a fixed selection of constants: every CREDIT_CARD_ entry plus PAYPAL.
 */
package de.meldalio.conectivity.inflight.payment.method;

import de.meldalio.conectivity.inflight.R;

import java.util.Arrays;
import java.util.List;

public enum PaymentMethod
{

    PAYPAL("telekom_paypal", "PayPal", R.string.add_paypal_account, R.drawable.logo_paypal_small),
    MILES_AND_MORE("telekom_milesandmore", "MilesAndMore", R.string.redeem_your_miles, R.drawable.ic_mam_logo_small),
    CREDIT_CARD_UNKNOWN("telekom_kreditkarte", "unknown", R.string.card_payment, R.drawable.ic_payment_cards),
    /**
     * The card brands pass 0 as the description id, which Android never uses as a real resource
     * id. Only PAYPAL, MILES_AND_MORE and CREDIT_CARD_UNKNOWN carry a description resource.
     */
    CREDIT_CARD_VISA("telekom_kreditkarte_visa", "Visa", 0, R.drawable.logo_visa_small),
    CREDIT_CARD_MASTERCARD("telekom_kreditkarte_mastercard", "MasterCard", 0, R.drawable.logo_mastercard_small),
    CREDIT_CARD_AMERICAN_EXPRESS("telekom_kreditkarte_american_express", "AMEX", 0, R.drawable.logo_american_express_small),
    CREDIT_CARD_JCB("telekom_kreditkarte_jcb", "JCB", 0, R.drawable.logo_jcb_small),
    CREDIT_CARD_DINERS_CLUB("telekom_kreditkarte_diners_club", "DINERS", 0, R.drawable.logo_diners_club_small),
    CREDIT_CARD_DISCOVER("telekom_kreditkarte_discover", "Discover", 0, R.drawable.logo_discover_small),
    CREDIT_CARD_UNION_PAY("telekom_kreditkarte_union_pay", "UnionPay", 0, R.drawable.logo_union_pay_small),
    /**
     * This is the fallback of fromString. Both of its resource ids are 0, and its empty value
     * matches only an empty input string.
     */
    UNKNOWN("", "Unknown", 0, 0),
    ;

    private final String value;
    private final String accountQualifier;
    private final int descriptionResId;
    private final int logoResId;

    PaymentMethod(String value, String accountQualifier, int description, int logo)
    {
        this.value = value;
        this.accountQualifier = accountQualifier;
        descriptionResId = description;
        logoResId = logo;
    }


    public static PaymentMethod fromString(String value) {
        // The match ignores case, so "TELEKOM_PAYPAL" yields PAYPAL and an unmatched string yields
        // UNKNOWN. A null value throws NullPointerException from equalsIgnoreCase.
        PaymentMethod method = UNKNOWN;
        for (PaymentMethod paymentMethod : PaymentMethod.values()) {
            if (value.equalsIgnoreCase(paymentMethod.value)) {
                method = paymentMethod;
                break;
            }
        }

        return method;
    }

    public static List<PaymentMethod> getCreditCardMethods()
    {
        // The list returned by Arrays.asList has a fixed size, so add or remove throws
        // UnsupportedOperationException. PAYPAL is included next to the card constants, while
        // MILES_AND_MORE and UNKNOWN are not.
        return Arrays.asList
        (
            CREDIT_CARD_UNKNOWN,
            CREDIT_CARD_VISA,
            CREDIT_CARD_MASTERCARD,
            CREDIT_CARD_AMERICAN_EXPRESS,
            CREDIT_CARD_JCB,
            CREDIT_CARD_DINERS_CLUB,
            CREDIT_CARD_DISCOVER,
            CREDIT_CARD_UNION_PAY,
            PAYPAL
        );
    }

    public String getAccountQualifier() {
        return accountQualifier;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public String getValue()
    {
        return value;
    }
}
