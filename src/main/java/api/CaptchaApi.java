package api;

import io.reactivex.Flowable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The captive portal's captcha check and device whitelist.
 */
public interface CaptchaApi {

    /**
     * With the Response wrapper, HTTP error codes arrive as values, not stream errors.
     */
    @GET("portal/captcha")
    Flowable<Response<CaptchaResponse>> checkCaptcha();

    @POST("portal/whitelist")
    Flowable<Response<WhitelistResponse>> enableDeviceForWhitelist();
}
