/*
 * Maps a backend tariff to a priced option that carries the tariff id and currency.
 */
package de.meldalio.conectivity.inflight.connect;

import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Turns a backend tariff into the price option of its currency.
 */
public class TariffOptionMapper {

    @Inject
    public TariffOptionMapper() {
    }

    public CurrencyOption apply(TariffInfoSchema tariff) {
        // Locale.US keeps a decimal point whatever the device locale, so 4.5 in EUR becomes "4.50
        // EUR".
        String price = String.format(Locale.US, "%.2f %s", (double) tariff.getPrice(), tariff.getCurrency());
        return new CurrencyOption(tariff.getId(), tariff.getCurrency(), price);
    }
}
