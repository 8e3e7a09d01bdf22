/*
 * Retrofit interface that registers a paid tariff by form POST and returns the answer as an RxJava
 * Single instead of a Call.
 */
package tariffapi;

import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.PaidTariffResponse;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RxTariffApi {

    @FormUrlEncoded
    @POST("tariff/register")
    Single<PaidTariffResponse> registerTariff(@FieldMap Map<String, String> params);
}
