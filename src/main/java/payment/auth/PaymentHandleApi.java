/*
 * Retrofit endpoints for payment handles: one fetches the handle, the other deletes one by ID,
 * with both paths resolved against the client's base URL.
 */
package payment.auth;

import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PaymentHandleApi {

    @GET("paymenthandle")
    Call<PaymentHandleResponse> paymentHandleSync();

    @DELETE("paymenthandle/{id}")
    Call<Void> deletePaymentHandleSync(@Path("id") String paymentHandleID);

}
