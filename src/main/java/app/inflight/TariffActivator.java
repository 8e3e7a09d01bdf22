package app.inflight;

import androidx.annotation.WorkerThread;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.local.StoredTariff;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.Voucher;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.DateUtils;

import javax.inject.Inject;

public class TariffActivator {
    private final CredentialsProvider session;
    private final DateUtils timeUtil;
    private final AppPreferences preferences;

    @Inject
    public TariffActivator(CredentialsProvider session, DateUtils timeUtil, AppPreferences preferences) {
        this.session = session;
        this.timeUtil = timeUtil;
        this.preferences = preferences;
    }

    /**
     * Stores the tariff together with its voucher and marks it as the active plan
     *
     * @param tariffInfo parsed information about this tariff
     * @param voucher    voucher that is activating and paying for this tariff
     */

    @WorkerThread
    public void activateTariff(TariffInfo tariffInfo, Voucher voucher) {
        // The activation time becomes the tariff date, which ExpiryChecker and
        // TariffRefreshController compare against the 6- or 12-hour limit.
        final StoredTariff storedTariff = new StoredTariff(
                tariffInfo.getName(),
                tariffInfo.getAvailableBandwidth(),
                tariffInfo.isFree(),
                timeUtil.getCurrentDate(),
                voucher
        );
        // The tariff is stored before the preferences are marked active, so the active state is
        // never set without a stored tariff.
        session.storeTariff(storedTariff);
        preferences.setActivePlanState(true);
        preferences.setActivePackage(tariffInfo.getName());
    }
}
