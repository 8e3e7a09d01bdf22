package paymentstatus;

import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.PaymentStatusResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PaymentStatusApi {

    @FormUrlEncoded
    @POST("payment/status")
    Call<PaymentStatusResponse> paymentStatusSync(@FieldMap Map<String, String> params);
}
