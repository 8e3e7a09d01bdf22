/*
 * Builds a VouchersPresenter on a real activity with a real VoucherListSource and UiVoucherMapper.
 * The collaborators that would reach the server or the screen are overridden to record what they
 * were asked. Fields that a test sets (checkResult, expired) steer the fakes, while deleted,
 * shownDialogs and snackbarTitles collect the calls. The posters come from ImmediatePosters, and
 * the asserts read results right after each presenter call with no waiting in between. Row counts
 * are read from the adapter of the vouchers RecyclerView inside the view given to the presenter.
 */
package de.meldalio.conectivity.inflight.vouchers.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.connect.usecases.ImmediatePosters;

import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ConnectivityMonitor;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.settings.Resource;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.FlightNavigator;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.conectivity.inflight.vouchers.RedeemVoucherDialogFragment;
import de.meldalio.conectivity.inflight.vouchers.UiVoucher;
import de.meldalio.conectivity.inflight.vouchers.UiVoucherMapper;
import de.meldalio.conectivity.inflight.vouchers.VoucherState;

import dialogs.DialogManager;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.factory.ComponentFactory;
import app.inflight.ExpiryChecker;
import app.model.AddVoucherEvent;
import app.presenter.MainContract;
import app.vouchers.ui.VouchersView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import purchase.ConnectionMonitor;
import purchase.DeleteVoucherUseCase;
import purchase.RedeemVoucherUseCase;
import purchase.VoucherChecker;
import purchase.VoucherInputPresenter;
import purchase.VoucherListSource;
import purchase.VoucherService;

/**
 * The voucher screen's add, redeem and delete paths, with the server side replaced by fakes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VouchersPresenterTest {

    /**
     * Answer the fake VoucherChecker gives for any code; each add test sets it before sending its
     * event.
     */
    private VoucherChecker.CheckResult checkResult;
    /**
     * Returned by the fake ExpiryChecker.needsRefresh; it stays false until a test sets it.
     */
    private boolean expired;
    /**
     * Codes passed to the fake delete, in call order.
     */
    private final List<String> deleted = new ArrayList<>();
    /**
     * Tags of dialogs the fake DialogManager was asked to show; the expired dialog is recorded as
     * "ExpiredDialog".
     */
    private final List<String> shownDialogs = new ArrayList<>();
    /**
     * Title resources passed to the fake snackbar, in order.
     */
    private final List<Integer> snackbarTitles = new ArrayList<>();

    private VouchersView view;
    private VouchersPresenter presenter;

    @Before
    public void setUp() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the activity before setup() runs its lifecycle, so views inflated
        // from it later use the app theme.
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        AppPreferences preferences = new AppPreferences(activity.getSharedPreferences("vouchers_test", Context.MODE_PRIVATE));
        preferences.setUserLoggedIn(true);

        BackgroundThreadPoster background = ImmediatePosters.background();
        UiThreadPoster ui = ImmediatePosters.ui();
        // Every check returns whatever checkResult holds at that moment, so a test can change the
        // answer between calls.
        VoucherChecker checker = new VoucherChecker(null, null) {
            @Override
            public CheckResult checkVoucher(String voucher) {
                return checkResult;
            }
        };
        // Adding to the account reports SUCCESS whatever the arguments are.
        VoucherService service = new VoucherService(null, null, null, null, null) {
            @Override
            public Status addVoucher(String voucherCode, String pin, boolean isShortHaulMediumHaul, boolean isZap) {
                return Status.SUCCESS;
            }
        };
        // Nothing is put on screen: each dialog is reduced to its tag in shownDialogs.
        DialogManager dialogs = new DialogManager(activity, activity.getSupportFragmentManager()) {
            @Override
            public void showDialog(DialogFragment dialog, String tag) {
                shownDialogs.add(tag);
            }

            @Override
            public void showExpiredDialog() {
                shownDialogs.add("ExpiredDialog");
            }
        };
        // Only snackbar titles are kept, and dismissal does nothing, so snackbarTitles keeps every
        // title shown.
        SnackbarManager snackbars = new SnackbarManager(null, null) {
            @Override
            public void showSimpleSnackbar(int titleRes, int textRes) {
                snackbarTitles.add(titleRes);
            }

            @Override
            public void dismissSnackbar() {
            }
        };
        // Records the code and completes at once without error.
        DeleteVoucherUseCase deleteVoucher = new DeleteVoucherUseCase(null, null, null) {
            @Override
            public Completable delete(String voucherCode) {
                deleted.add(voucherCode);
                return Completable.complete();
            }
        };
        // Every tariff lookup succeeds with the same TariffInfo, so a redeem that expiry does not
        // block can go on to its confirm dialog.
        RedeemVoucherUseCase redeemVoucher = new RedeemVoucherUseCase(null, null, null, null, null, null) {
            @Override
            public Single<Resource<TariffInfo>> loadTariffInfo(String code, String currentDate) {
                return Single.just(Resource.success(new TariffInfo(7, "Chat", false, 1)));
            }
        };
        ExpiryChecker expiryChecker = new ExpiryChecker(null, null, null, null) {
            @Override
            public boolean needsRefresh() {
                return expired;
            }
        };
        // Both listener hooks are empty, so adding or removing listeners starts and stops nothing.
        ConnectivityMonitor connectivity = new ConnectivityMonitor(null, null) {
            @Override
            protected void onFirstListenerAdded() {
            }

            @Override
            protected void onLastListenerRemoved() {
            }
        };
        // The list source is real; it gets codes from the fake checker and service and maps them
        // to rows through UiVoucherMapper.
        VoucherListSource voucherList = new VoucherListSource(checker, service, new DateUtils(),
                new UiVoucherMapper(preferences), background, ui);

        presenter = new VouchersPresenter(dialogs, new ConnectionMonitor(null, null, null, null, null, null, null, null, null),
                snackbars, deleteVoucher, null, redeemVoucher, null, null, null, voucherList,
                new VoucherInputPresenter(null) {
                    @Override
                    public void publishValidation() {
                    }
                }, expiryChecker, ui, null, background, connectivity, preferences, null);
        view = new ComponentFactory(activity.getLayoutInflater()).createVouchersView(null);
        presenter.setView(view);
        presenter.attach(new FlightNavigator(null, activity), activity);
        // The input view is a dynamic proxy that returns null for every method, so any void call
        // on MainContract does nothing.
        presenter.setInputView((MainContract) Proxy.newProxyInstance(MainContract.class.getClassLoader(),
                new Class<?>[]{MainContract.class}, (proxy, method, args) -> null));
    }

    /**
     * Counts the adapter's items: 0 with no vouchers, and a header row plus one row per voucher
     * otherwise, as addedVoucherShowsAsARow shows with 2 for one voucher.
     */
    private int rows() {
        RecyclerView list = view.getView().findViewById(R.id.vouchers_recyclerview);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void addedVoucherShowsAsARow() {
        checkResult = new VoucherChecker.CheckResult(Status.SUCCESS, null);

        presenter.onEvent(new AddVoucherEvent("ABC123", "Trip", VoucherState.ADD_VOUCHER));

        assertEquals(2, rows()); // header and the new voucher
        assertTrue(snackbarTitles.isEmpty());
    }

    @Test
    public void voucherAlreadyAddedShowsItsErrorAndNoRow() {
        // An ERROR result carrying VOUCHER_ALREADY_ADDED must become one snackbar titled by that
        // error type, and it must leave the list empty.
        checkResult = new VoucherChecker.CheckResult(Status.ERROR, RequestErrorType.VOUCHER_ALREADY_ADDED);

        presenter.onEvent(new AddVoucherEvent("ABC123", "Trip", VoucherState.ADD_VOUCHER));

        assertEquals(0, rows());
        assertEquals(Arrays.asList(RequestErrorType.VOUCHER_ALREADY_ADDED.getTitleRes()), snackbarTitles);
    }

    @Test
    public void codeCheckTellsEmptyFromInvalid() {
        Context context = view.getView().getContext();

        // Empty input and "AB-1" get different messages, and a code like "ABC123" yields null,
        // meaning no error.
        assertEquals(context.getString(R.string.validation_error_voucher_empty), presenter.validateCode(""));
        assertEquals(context.getString(R.string.validation_error_voucher_invalid), presenter.validateCode("AB-1"));
        assertNull(presenter.validateCode("ABC123"));
    }

    @Test
    public void redeemAsksToConfirmTheTariffUnlessTheSessionExpired() {
        // expired is still false here, so the first redeem goes on to the confirm dialog.
        presenter.onRedeem("ABC123", "");
        assertEquals(Arrays.asList(RedeemVoucherDialogFragment.TAG), shownDialogs);

        // With expiry flagged, the second redeem shows the expired dialog instead of another
        // confirm, so the list grows by that one tag only.
        expired = true;
        presenter.onRedeem("ABC123", "");
        assertEquals(Arrays.asList(RedeemVoucherDialogFragment.TAG, "ExpiredDialog"), shownDialogs);
    }

    @Test
    public void deletedVoucherLeavesTheList() {
        checkResult = new VoucherChecker.CheckResult(Status.SUCCESS, null);
        presenter.onEvent(new AddVoucherEvent("ABC123", "Trip", VoucherState.ADD_VOUCHER));
        // The row passed to delete is a new object that carries only the code and type 1, not the
        // row the list built.
        UiVoucher row = new UiVoucher(1);
        row.setCode("ABC123");

        presenter.onDeleteVoucher(row);

        assertEquals(Arrays.asList("ABC123"), deleted);
        // The delete removes the voucher and the header with it, so the count falls from 2 to 0.
        assertEquals(0, rows());
    }
}
