/*
 * Sends one voucher to the user's account with a blocking API call and returns SUCCESS or ERROR.
 * The voucher carries the code, the pin, the current date and a flight type picked from the two
 * flags. Short/medium-haul additions are also marked with VoucherAdded(true), and successful
 * short/medium-haul or zap additions are reported to the tracker.
 */
package purchase;

import androidx.annotation.WorkerThread;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.VoucherCode;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import remote.VoucherAdded;
import remote.VoucherApi;
import remote.VoucherList;

import retrofit2.Call;
import retrofit2.Response;

public class VoucherService {

    private final VoucherApi api;
    private final CredentialsProvider credentials;
    private final DateUtils dateUtils;
    private final AppPreferences preferences;
    private final AdjustTracker adjustTracker;

    @Inject
    public VoucherService(VoucherApi api, CredentialsProvider credentials,
                          DateUtils dateUtils, AppPreferences preferences,
                          AdjustTracker adjustTracker) {
        this.api = api;
        this.credentials = credentials;
        this.dateUtils = dateUtils;
        this.preferences = preferences;
        this.adjustTracker = adjustTracker;
    }

    @WorkerThread
    public Status addVoucher(
            String voucherCode, String pin, boolean isShortHaulMediumHaul, boolean isZap) {
        String token = credentials.getToken();
        // isZap wins: any call with isZap true gives "", short/medium true with isZap false gives
        // "short_medium_flight", and both false gives the current flight type from preferences.
        String flightType = isZap ? "" :
                (isShortHaulMediumHaul ? "short_medium_flight" : preferences.getCurrFlightType());
        VoucherCode voucher = new VoucherCode(voucherCode, pin, dateUtils.getCurrentDate(),
                flightType);
        List<VoucherCode> vouchers = new ArrayList<>(1);
        vouchers.add(voucher);
        VoucherList list = new VoucherList();
        list.setVouchers(vouchers);
        if (isShortHaulMediumHaul) {
            list.setVoucherAdded(new VoucherAdded(true));
        }
        // The call is blocking, so it has to run off the main thread, as the @WorkerThread
        // annotation marks.
        Call<Void> call = api.addVoucherSync("10000381", credentials.getUserAccount().getGcpid(), list);
        try {
            Response<Void> response = call.execute();
            // Only a successful response gives SUCCESS; a non-success response falls through to
            // ERROR, and an IOException also returns ERROR.
            if (response.isSuccessful()) {
                if (isShortHaulMediumHaul || isZap) {
                    // Short/medium flight and zap vouchers are tracked.
                    adjustTracker.trackVoucherAdded(pin);
                }
                return Status.SUCCESS;
            }
        } catch (IOException e) {
            return Status.ERROR;
        }

        return Status.ERROR;
    }
}
