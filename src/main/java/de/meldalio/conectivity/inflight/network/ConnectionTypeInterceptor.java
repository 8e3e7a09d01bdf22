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
        GetConnectionTypeUseCaseSync.CONNECTION_TYPE connectionType = connectionTypeUseCase.getConnectionType();
        if(connectionType == GetConnectionTypeUseCaseSync.CONNECTION_TYPE.UNKNOWN_CONNECTION)
        {
            Response.Builder abstractBuilder = new Response.Builder(
            );
            abstractBuilder.code(ErrorType.LOCATION_NOT_AVAILABLE.getErrorCode())
                    .body(ResponseBody.create(MediaType.parse("application/json"),
                    gson.toJson(ErrorType.LOCATION_NOT_AVAILABLE)))
                    .protocol(Protocol.HTTP_2)
                    .message("Location not available")
                    .request(chain.request());
            return abstractBuilder.build();
        }

        if (connectionType == GetConnectionTypeUseCaseSync.CONNECTION_TYPE.GROUND_CONNECTION)
        {
            HttpUrl originalHttpUrl = request.url();

            HttpUrl.Builder abstractHttpUrlBuilder = new HttpUrl.Builder();

            Request.Builder abstractRequestBuilder = new Request.Builder();

            abstractRequestBuilder.method("POST", request.body());
            abstractRequestBuilder.headers(request.headers());
            abstractRequestBuilder.method(request.method(), request.body());

            List<String> urlSegments = originalHttpUrl.pathSegments();

            // the first three path segments are dropped when redirecting to the ground host (set in
            // Settings)
            if (urlSegments != null && urlSegments.size() > 3)
            {
                for (int i = 3; i < urlSegments.size(); i++)
                {
                    abstractHttpUrlBuilder.addPathSegment(urlSegments.get(i));
                }
            }
            abstractHttpUrlBuilder.scheme("http");
            abstractHttpUrlBuilder.host(Settings.HOST).port(Settings.portNumber);
            abstractHttpUrlBuilder.query(originalHttpUrl.query());

            abstractRequestBuilder.url(abstractHttpUrlBuilder.build());
            return chain.proceed(abstractRequestBuilder.build());
        }

        return chain.proceed(request);
    }
}
