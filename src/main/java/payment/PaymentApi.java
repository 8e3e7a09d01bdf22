package payment;

import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.PaymentStatusResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.DiscountResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.LoginVoucherResponse;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * On-board portal: payment status, discount codes and voucher logins of a session.
 */
public interface PaymentApi {

    @FormUrlEncoded
    @POST("payment/status")
    Single<PaymentStatusResponse> paymentStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("discount")
    Single<DiscountResponse> discountDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login")
    Completable activateOldFormatVoucher(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login")
    Call<LoginVoucherResponse> loginVoucherSync(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("logout")
    Call<Void> logout(@FieldMap Map<String, String> params);
}
