/*
 * Adds a voucher code to the user's account in two blocking steps on the background poster, first
 * a VoucherChecker check and then VoucherService.addVoucher. It reports to listeners on the UI
 * thread either the added voucher as a UiVoucher or a RequestErrorType. Listeners live in a
 * concurrent set, so they can change while a notification loop runs.
 */
package purchase;

import androidx.annotation.UiThread;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.VoucherCode;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.conectivity.inflight.vouchers.UiVoucher;
import de.meldalio.conectivity.inflight.vouchers.UiVoucherMapper;

import app.text.CollectionUtils;

import java.util.Set;

import javax.inject.Inject;

public class VoucherListSource {
    private final Set<VoucherListListener> listeners = CollectionUtils.newConcurrentSet();
    private final VoucherChecker voucherChecker;
    private final VoucherService voucherAdder;
    private final BackgroundThreadPoster backgroundPoster;
    private final UiThreadPoster uiPoster;
    private final DateUtils dateUtils;
    private final UiVoucherMapper voucherMapper;

    @Inject
    public VoucherListSource(VoucherChecker voucherChecker, VoucherService voucherService,
                             DateUtils dateUtils, UiVoucherMapper voucherMapper,
                             BackgroundThreadPoster bgThreadPoster,
                             UiThreadPoster uiPoster) {
        this.voucherChecker = voucherChecker;
        this.voucherAdder = voucherService;
        this.backgroundPoster = bgThreadPoster;
        this.uiPoster = uiPoster;
        this.dateUtils = dateUtils;
        this.voucherMapper = voucherMapper;
    }

    /**
     * Returns at once; the outcome reaches listeners only through their callbacks.
     */
    public void redeem(final String code, final String pin) {
        backgroundPoster.post(() -> {
            // Check the code
            VoucherChecker.CheckResult checkResult = voucherChecker.checkVoucher(code);
            if (checkResult.getStatus() == Status.SUCCESS) {
                // If it's valid, add it to the user
                Status addResult = voucherAdder.addVoucher(code, pin, false, true);
                // The added voucher is built locally rather than fetched: with the zap flag set,
                // addVoucher sent an empty flight type, so the local copy also uses "" and takes
                // the current date from DateUtils.
                if (addResult == Status.SUCCESS) {
                    VoucherCode voucher = new VoucherCode(code, pin,
                            dateUtils.getCurrentDate(), "");
                    UiVoucher uiVoucher = voucherMapper.apply(voucher);
                    uiPoster.post(() -> {
                        for (VoucherListListener listener : listeners) {
                            listener.onVoucherAdded(uiVoucher);
                        }
                    });
                } else {
                    // Any failure of the add step is reported as VOUCHER_NOT_ADDED, whatever its
                    // cause.
                    uiPoster.post(() -> notifyError(RequestErrorType.VOUCHER_NOT_ADDED));
                }
            } else if (checkResult.getStatus() == Status.ERROR) {
                // The checker's error is VOUCHER_ALREADY_ADDED or CONNECTION and is passed on
                // unchanged.
                uiPoster.post(() -> notifyError(checkResult.getError()));
            }
        });
    }

    public void addListener(VoucherListListener listener) {
        listeners.add(listener);
    }

    @UiThread
    private void notifyError(RequestErrorType errorType) {
        for (VoucherListListener listener : listeners) {
            listener.onRequestError(errorType);
        }
    }

    /**
     * Both callbacks are made on the UI thread.
     */
    public interface VoucherListListener {
        void onVoucherAdded(UiVoucher voucher);

        void onRequestError(RequestErrorType error);
    }

    public void removeListener(VoucherListListener listener) {
        listeners.remove(listener);
    }
}
