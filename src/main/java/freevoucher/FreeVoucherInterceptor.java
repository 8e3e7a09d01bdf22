package freevoucher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Identifies the app to the free-voucher partner service on every request.
 */
public class FreeVoucherInterceptor implements Interceptor {

    static final String PARTNER_ID = "YOUR_PARTNER_ID";
    static final String PARTNER_KEY = "YOUR_PARTNER_KEY";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("X-PARTNER-ID", PARTNER_ID)
                .header("X-API-KEY", PARTNER_KEY)
                .build();
        return chain.proceed(request);
    }
}
