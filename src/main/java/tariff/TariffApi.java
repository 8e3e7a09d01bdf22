package tariff;

import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.PaidTariffResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TariffApi {

    /**
     * Registers a paid tariff; the answer's reference id is then polled for the payment status.
     */
    @FormUrlEncoded
    @POST("tariff/register")
    Call<PaidTariffResponse> registerTariffSync(@FieldMap Map<String, String> params);
}
