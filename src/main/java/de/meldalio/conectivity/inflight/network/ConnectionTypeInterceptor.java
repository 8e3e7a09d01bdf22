/*
 * OkHttp interceptor that decides per request what to do from the connection type reported by a
 * synchronous use case. When the type is unknown it never touches the network and returns a
 * locally built error response carrying the serialized LOCATION_NOT_AVAILABLE error. For a ground
 * connection it rebuilds the request against the host and port from Settings over plain HTTP,
 * keeping method, headers, body and query. Any other type lets the request through unchanged.
 */
package de.meldalio.conectivity.inflight.network;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.connect.usecases.GetConnectionTypeUseCaseSync;
import de.meldalio.conectivity.inflight.Settings;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class ConnectionTypeInterceptor implements Interceptor
{

    private final GetConnectionTypeUseCaseSync connectionTypeUseCase;
    private final Gson gson;

    public ConnectionTypeInterceptor(GetConnectionTypeUseCaseSync connectionTypeUseCase, Gson gson) {
        this.connectionTypeUseCase = connectionTypeUseCase;
        this.gson = gson;
    }

    @NotNull
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException
    {

        Request request = chain.request();
        // The type is asked for again on every request, so a change applies from the next call on.
        GetConnectionTypeUseCaseSync.CONNECTION_TYPE connectionType = connectionTypeUseCase.getConnectionType();
        if(connectionType == GetConnectionTypeUseCaseSync.CONNECTION_TYPE.UNKNOWN_CONNECTION)
        {
            Response.Builder responseBuilder = new Response.Builder(
            );
            // The status code comes from the error type and the body is that error type serialized
            // with the injected Gson, so callers see an ordinary HTTP error response. OkHttp's
            // Response.Builder.build() requires request, protocol and message to be set, which is
            // why all three are filled in.
            responseBuilder.code(ErrorType.LOCATION_NOT_AVAILABLE.getErrorCode())
                    .body(ResponseBody.create(MediaType.parse("application/json"),
                    gson.toJson(ErrorType.LOCATION_NOT_AVAILABLE)))
                    .protocol(Protocol.HTTP_2)
                    .message("Location not available")
                    .request(chain.request());
            return responseBuilder.build();
        }

        if (connectionType == GetConnectionTypeUseCaseSync.CONNECTION_TYPE.GROUND_CONNECTION)
        {
            HttpUrl originalHttpUrl = request.url();

            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();

            Request.Builder requestBuilder = new Request.Builder();

            requestBuilder.method("POST", request.body());
            requestBuilder.headers(request.headers());
            // The original method and body are what the rebuilt request ends up with, since this
            // call replaces the method set two lines up.
            requestBuilder.method(request.method(), request.body());

            List<String> urlSegments = originalHttpUrl.pathSegments();

            // the first three path segments are dropped when redirecting to the ground host (set in
            // Settings)
            if (urlSegments != null && urlSegments.size() > 3)
            {
                // For example /a/b/c/api/status becomes /api/status on the ground host, while a
                // path of three or fewer segments leaves the new URL with no segments.
                for (int i = 3; i < urlSegments.size(); i++)
                {
                    urlBuilder.addPathSegment(urlSegments.get(i));
                }
            }
            urlBuilder.scheme("http");
            urlBuilder.host(Settings.HOST).port(Settings.portNumber);
            // The raw query is copied over, and it stays absent when the original URL had none.
            urlBuilder.query(originalHttpUrl.query());

            requestBuilder.url(urlBuilder.build());
            return chain.proceed(requestBuilder.build());
        }

        return chain.proceed(request);
    }
}
