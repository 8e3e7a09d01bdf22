/*
 * Binds PaidTariffView to two tariffs in turn, reusing one view as a recycled list row would, and
 * presses the payment button after each binding. A listener subclassing ConnectRecyclerAdapter
 * records what the view forwards, so the test shows which option, method, price label and currency
 * a purchase carries.
 */
package de.meldalio.conectivity.inflight.connect.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import org.robolectric.RuntimeEnvironment;

import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.connect.CurrencyOption;
import de.meldalio.conectivity.inflight.connect.TariffItem;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaidTariffViewTest {

    @Test
    public void purchaseTakesTheChosenOptionOfTheBoundTariff() {
        // Inflating the row needs a context with an AppCompat theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        PaidTariffView view = new PaidTariffView(LayoutInflater.from(context), new FrameLayout(context));
        List<String> sent = new ArrayList<>();
        view.addListener(new ConnectRecyclerAdapter(null, null) {
            @Override
            public void forwardPayment(TariffInfo tariff, PaymentMethod method, String price, String currency) {
                // Both forwarding paths record the same line, so the assertion covers whichever
                // one the view chooses.
                sent.add(tariff.getId() + " " + method + " " + price + " " + currency);
            }

            @Override
            public void forwardVoucher(TariffInfo tariff, String method, String price, String currency) {
                sent.add(tariff.getId() + " " + method + " " + price + " " + currency);
            }
        });

        TariffItem euroOrMiles = new TariffItem("1h", false, 0);
        euroOrMiles.addOption(new CurrencyOption(1, "EUR", "4.95 EUR"));
        euroOrMiles.addOption(new CurrencyOption(2, "XYL", "500.00 XYL"));
        view.bind(euroOrMiles, 0, false);
        ((RadioGroup) view.getView().findViewById(R.id.cell_content)).check(R.id.mm_radio_btn);
        view.getView().findViewById(R.id.continue_payment_btn).performClick();

        // the same (recycled) view, now a tariff in miles only, with the stored PayPal handle checked
        TariffItem milesOnly = new TariffItem("Full flight", false, 0);
        milesOnly.addOption(new CurrencyOption("PayPal", "Pay with PayPal", PaymentMethod.PAYPAL.getLogoResId()));
        milesOnly.addOption(new CurrencyOption(3, "XYL", "900.00 XYL"));
        view.bind(milesOnly, 0, false);
        view.getView().findViewById(R.id.continue_payment_btn).performClick();

        // The price arrives as the full label and the currency arrives separately, so XYL appears
        // twice. The leading ids are option ids, not the tariff names 1h and Full flight.
        assertEquals(Arrays.asList("2 MILES_AND_MORE 500.00 XYL XYL", "3 telekom_paypal 900.00 XYL XYL"), sent);
    }
}
