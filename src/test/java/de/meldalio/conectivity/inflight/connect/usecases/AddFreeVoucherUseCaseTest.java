/*
 * Feeds AddFreeVoucherUseCase a 400 response whose JSON body names a partner error id, and checks
 * which message resource the listener receives for that id.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import static org.junit.Assert.assertEquals;

import de.meldalio.conectivity.inflight.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import freevoucher.FreeVoucherResponse;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class AddFreeVoucherUseCaseTest {

    private final List<Integer> errors = new ArrayList<>();

    private void requestWithPartnerError(String id) {
        Response<FreeVoucherResponse> response = Response.error(400, ResponseBody.create(
                MediaType.parse("application/json"), "{\"partnerErrorMessage\":{\"id\":\"" + id + "\"}}"));
        // The tests assert right after requestFreeVoucher returns, so these posters must deliver
        // the callback before it returns.
        AddFreeVoucherUseCase useCase = new AddFreeVoucherUseCase(port -> new FakeCall<>(response), null,
                ImmediatePosters.background(), ImmediatePosters.ui(), null);
        useCase.addListener(new AddFreeVoucherUseCase.FreeVoucherListener() {
            @Override
            public void onError(int errorMessage) {
                errors.add(errorMessage);
            }

            @Override
            public void onVoucherRedeemed(String code) {
            }
        });
        useCase.requestFreeVoucher();
    }

    @Test
    public void exceededCodeLimitShowsVouchersUnavailable() {
        requestWithPartnerError("getCode-005");

        assertEquals(1, errors.size());
        // getCode-005 maps to the vouchers-unavailable message, delivered once.
        assertEquals(R.string.dcs_vouchers_unavailable_error_description, (int) errors.get(0));
    }

    @Test
    public void otherPartnerErrorShowsRedeemError() {
        requestWithPartnerError("getCode-004");

        assertEquals(1, errors.size());
        // Another partner id, here getCode-004, falls back to the generic redeem error.
        assertEquals(R.string.error_redeem, (int) errors.get(0));
    }
}
