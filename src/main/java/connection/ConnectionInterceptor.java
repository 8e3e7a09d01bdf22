/*
 * Passes every request through; only a 401 answer to a form-encoded request triggers recovery. In
 * that case openSession asks SessionApi synchronously for a new session, the cache timestamp is
 * reset, and the original form is replayed with its authorization field replaced. The retry
 * happens once, and its answer is returned as is, even if it is another 401.
 */
package connection;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.SessionResponse;
import de.meldalio.conectivity.inflight.util.SupportedLocale;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.request.ApiKeyParams;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import session.SessionApi;

/**
 * Keeps the on-board session of the connect calls alive: when the portal answers that the
 * session is unknown (401), a new session is opened and the request is sent once more with it.
 */
public class ConnectionInterceptor implements Interceptor {

    private static final String API_KEY_SHORT_FLIGHT = "YOUR_SHORT_MEDIUM_FLIGHT_API_KEY";
    private static final String API_KEY_MID_FLIGHT = "YOUR_DEFAULT_FLIGHT_API_KEY";
    private static final String API_KEY_LONG_FLIGHT = "YOUR_LONG_FLIGHT_API_KEY";

    private final SessionApi sessionApi;
    private final AppPreferences settings;

    public ConnectionInterceptor(SessionApi sessionApi, AppPreferences settings) {
        this.sessionApi = sessionApi;
        this.settings = settings;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Requests without a FormBody have no authorization field to rewrite, so their 401 is
        // returned untouched.
        if (response.code() != HttpURLConnection.HTTP_UNAUTHORIZED || !(request.body() instanceof FormBody)) {
            return response;
        }
        String session = openSession();
        if (session == null) {
            // Without a new session, the first 401 response goes back to the caller unclosed,
            // since its body is still to be read.
            return response;
        }
        // The first response must be closed before proceeding again, or its connection stays held.
        response.close();
        // the cached session is stale now, so the next tariff load opens its own
        settings.setTimestampForCache(0);
        FormBody form = (FormBody) request.body();
        FormBody.Builder renewed = new FormBody.Builder();
        for (int i = 0; i < form.size(); i++) {
            // Example: authorization=session=old&lang=de becomes
            // authorization=session=new&lang=de. Other fields keep their encoded form through
            // addEncoded, so they are not encoded twice.
            if ("authorization".equals(form.name(i))) {
                renewed.add("authorization", "session=" + session);
            } else {
                renewed.addEncoded(form.encodedName(i), form.encodedValue(i));
            }
        }
        return chain.proceed(request.newBuilder().method(request.method(), renewed.build()).build());
    }

    private String openSession() throws IOException {
        String flightType = settings.getCurrFlightType();
        String apiKey;
        // longhaul_flight picks the long key, short_medium_flight the short key, and any other
        // value, null included, the default key.
        if ("longhaul_flight".equals(flightType)) {
            apiKey = API_KEY_LONG_FLIGHT;
        } else {
            apiKey = "short_medium_flight".equals(flightType) ? API_KEY_SHORT_FLIGHT : API_KEY_MID_FLIGHT;
        }
        ApiKeyParams.ApiKeyParamsBuilder params = ApiKeyParams.builder();
        params.setApiKey(apiKey);
        params.setWithSceneConfig(false);
        // The session language follows the app setting: English, otherwise German.
        params.setLocale((settings.isEnglish() ? SupportedLocale.ENGLISH : SupportedLocale.GERMAN).getKey());
        retrofit2.Response<SessionResponse> answer = sessionApi.createSessionSync(params.build().getParams(false)).execute();
        return answer.isSuccessful() && answer.body() != null ? answer.body().getSession() : null;
    }
}
