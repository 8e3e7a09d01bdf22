/*
 * Builds a tariff list row from a backend tariff. create takes the name in the language
 * AppPreferences reports, along with the free flag and the bandwidth. When a payment selection
 * with a known method is given, it adds a direct-payment option titled with the selection's name.
 * No price options are added here, so the new row holds at most that one option.
 */
package de.meldalio.conectivity.inflight.connect;

import android.content.Context;

import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.PaymentSelection;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import javax.inject.Inject;

/**
 * Builds a tariff row from a backend tariff. A user with a stored default payment handle also
 * gets the direct-payment option for it.
 */
public class TariffItemFactory {

    private final Context context;
    private final AppPreferences settings;

    @Inject
    public TariffItemFactory(Context context, AppPreferences settings) {
        this.context = context;
        this.settings = settings;
    }

    public TariffItem create(TariffInfoSchema tariff, PaymentSelection account) {
        TariffItem item = new TariffItem(tariff.getOverriddenName(settings.isEnglish()), tariff.isFree(),
                tariff.getAvailableBandwidth());
        // A null selection, or one whose method is UNKNOWN, gets no direct-payment option, so the
        // row starts with an empty option list.
        if (account != null && account.getPaymentMethod() != PaymentMethod.UNKNOWN) {
            String title = account.getName();
            item.addOption(new CurrencyOption(title, context.getString(R.string.direct_pay_with, title),
                    account.getPaymentMethod().getLogoResId()));
        }
        return item;
    }
}
