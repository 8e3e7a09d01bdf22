/*
 * OkHttp interceptor that rebuilds each outgoing request with the X-API-KEY header set, which
 * replaces any earlier value, and then passes the request down the chain.
 */
package de.meldalio.conectivity.inflight.airports;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiKeyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // API key header sent with every request
        requestBuilder.header("X-API-KEY", "YOUR_API_KEY");
        request = requestBuilder.build();

        return chain.proceed(request);
    }
}
