/*
 * Removes a voucher code from the stored user's account through the voucher API, returning a
 * Completable that runs on the IO scheduler and reports on the main thread.
 */
package purchase;

import de.meldalio.conectivity.inflight.data.local.LocalCredentialsSource;
import de.meldalio.conectivity.inflight.settings.UserAccount;

import io.reactivex.Completable;

import javax.inject.Inject;

import schedulers.RxSchedulers;
import schedulers.SchedulerHolder;

import remote.VoucherApi;

public class DeleteVoucherUseCase {

    private final VoucherApi api;
    private final SchedulerHolder schedulers;
    private final LocalCredentialsSource localStorage;

    @Inject
    public DeleteVoucherUseCase(VoucherApi api, LocalCredentialsSource localStorage,
                                SchedulerHolder schedulers) {
        this.api = api;
        this.localStorage = localStorage;
        this.schedulers = schedulers;
    }

    public Completable delete(String voucherCode) {
        UserAccount userSettings = localStorage.getUserSettings();
        // The account is read when delete() is called, not on subscription; the casts need the
        // injected SchedulerHolder to be an RxSchedulers, or they throw ClassCastException.
        return api.deleteVoucher("10000381", userSettings.getGcpid(), voucherCode)
                .subscribeOn(((RxSchedulers) schedulers).ioThread())
                .observeOn(((RxSchedulers) schedulers).mainThread());
    }
}
