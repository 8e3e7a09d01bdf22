/*
 * OkHttp interceptor that puts the single Authorization value given at construction on every
 * request before passing it down the chain.
 */
package remote;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthorizationHeaderInterceptor implements Interceptor {
    private final String authorizationHeader;

    public AuthorizationHeaderInterceptor(final String header) {
        this.authorizationHeader = header;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        // header() replaces any existing Authorization value instead of adding a second one.
        builder.header("Authorization", authorizationHeader);
        return chain.proceed(builder.build());
    }
}
