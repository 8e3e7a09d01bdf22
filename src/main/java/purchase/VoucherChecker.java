/*
 * Looks up a voucher code on the user's account with a blocking API call and turns the answer into
 * a CheckResult. The result is ERROR with VOUCHER_ALREADY_ADDED when the account already holds a
 * voucher with a non-empty code, and SUCCESS when the lookup succeeds without one. A failed
 * response or an IOException gives ERROR with CONNECTION.
 */
package purchase;

import android.text.TextUtils;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.VoucherCode;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.io.IOException;

import javax.inject.Inject;

import remote.VoucherApi;

import retrofit2.Call;
import retrofit2.Response;

public class VoucherChecker {
    private final VoucherApi api;
    private final CredentialsProvider credentials;

    @Inject
    public VoucherChecker(VoucherApi api, CredentialsProvider credentials) {
        this.api = api;
        this.credentials = credentials;
    }

    public VoucherChecker.CheckResult checkVoucher(String voucher) {
        String token = credentials.getToken();
        Call<VoucherCode> voucherCodeCall = api.getVoucher("10000381",
                credentials.getUserAccount().getGcpid(), voucher);
        try {
            Response<VoucherCode> response = voucherCodeCall.execute();
            if (response != null && response.isSuccessful()) {
                VoucherCode result = response.body();
                // Example: a successful response whose body is null, or whose code is null or "",
                // counts as not yet added and gives SUCCESS.
                if (result != null && !TextUtils.isEmpty(result.getCode())) {
                    return new VoucherChecker.CheckResult(Status.ERROR,
                            RequestErrorType.VOUCHER_ALREADY_ADDED);
                } else {
                    return new VoucherChecker.CheckResult(Status.SUCCESS, null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new VoucherChecker.CheckResult(Status.ERROR, RequestErrorType.CONNECTION);
    }

    /**
     * Holds a status and an error type; the error is null on SUCCESS.
     */
    public static class CheckResult {
        private final Status status;
        private final RequestErrorType error;

        public CheckResult(Status status, RequestErrorType error) {
            this.status = status;
            this.error = error;
        }

        public RequestErrorType getError() {
            return error;
        }

        public Status getStatus() {
            return status;
        }
    }
}
