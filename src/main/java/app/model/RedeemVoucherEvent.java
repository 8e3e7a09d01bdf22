/*
 * Pairs a voucher code with a TariffInfo; both fields are set once in the constructor and only
 * read afterwards.
 */
package app.model;

import de.meldalio.conectivity.inflight.data.model.TariffInfo;

public class RedeemVoucherEvent {

    private final String code;
    private final TariffInfo tariff;

    public RedeemVoucherEvent(String code, TariffInfo tariff) {
        this.code = code;
        this.tariff = tariff;
    }

    public TariffInfo getTariff() {
        return tariff;
    }

    public String getCode() {
        return code;
    }
}
