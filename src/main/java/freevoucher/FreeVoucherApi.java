package freevoucher;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FreeVoucherApi {

    /**
     * Hands out one free voucher code for the given port.
     */
    @GET("getCode")
    Call<FreeVoucherResponse> fetchFreeVoucherCode(@Query("port") int portNumber);
}
