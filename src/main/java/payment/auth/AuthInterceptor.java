package payment.auth;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.settings.Resource;


import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.auth.TokenRefresher;

/**
 * Adds the service id and an API key from the credentials provider to every request, and retries
 * once with a refreshed token when the server reports an invalid access token.
 */
public class AuthInterceptor implements Interceptor {

    private final CredentialsProvider credentialsProvider;
    private final TokenRefresher tokenRefresher;
    private final Object lock = new Object();

    @Inject
    AuthInterceptor(CredentialsProvider credentialsProvider, TokenRefresher tokenRefresher) {
        this.credentialsProvider = credentialsProvider;
        this.tokenRefresher = tokenRefresher;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("X-SERVICE-ID", "YOUR_SERVICE_ID");

        // Only one request at a time reads credentials, refreshes the token and proceeds, so
        // concurrent calls never refresh the token in parallel.
        synchronized (lock) {
            Resource<String> credentials = credentialsProvider.getCredentials();
            if (credentials.status == Status.SUCCESS) {

                Response response = chain.proceed(addApiKey(builder, credentials.getData()));
                // A non-null successful response is returned unchanged.
                if (response != null && response.isSuccessful()) {
                    return response;
                }

                // parseErrorType peeks at the body, so a caller can still read it.
                if (response != null && parseErrorType(response) == ErrorType.INVALID_ACCESS_TOKEN) {
                    response.close();
                    Status status = tokenRefresher.refreshToken();
                    if (status == Status.SUCCESS) {
                        // Credentials are read again after the refresh so the retry carries the
                        // new key.
                        return chain.proceed(addApiKey(builder, credentialsProvider.getCredentials().getData()));
                    }
                } else if (response != null) {
                    // Any other error is returned as it came, without a refresh or a second request.
                    return response;
                }
            }

            // Reached when credentials were not available, or when the refresh after an invalid
            // token failed. The refresh loop then runs at most five times, and the request is
            // still sent with whatever token is present after the last attempt, even if every
            // refresh failed.
            Status status = Status.ERROR;
            String token = credentialsProvider.getCredentials().getData();
            int counter = 0;

            // try to refresh the token up to five times
            while (status != Status.SUCCESS && counter < 5) {
                status = tokenRefresher.refreshToken();
                token = credentialsProvider.getCredentials().getData();
                counter++;
            }

            return chain.proceed(addApiKey(builder, token));
        }
    }

    /**
     * Uses the same builder each time, so every call to header() sets the header on that builder before
     * the request is built again.
     */
    private Request addApiKey(Request.Builder builder, String credentials) {
        builder.header("X-API-KEY", credentials);
        return builder.build();
    }

    /**
     * Maps an error body to an ErrorType. The result is UNKNOWN when the body cannot be read, is
     * empty or "{}", is not a JSON object, or matches none of the shapes below.
     */
    private ErrorType parseErrorType(Response response) {
        ErrorType errorType = (ErrorType.UNKNOWN);
        String responseBodyString;

        try {
            responseBodyString = response.peekBody(Long.MAX_VALUE).string();
        } catch (IOException e) {
            new StringBuilder("IOException when reading the response body ")
                    .append(e.toString())
                    .toString();
            return errorType;
        }

        // The "{}" check ignores case, which has no effect on those characters.
        if (TextUtils.isEmpty(responseBodyString) || "{}".equalsIgnoreCase(responseBodyString)) {
            return errorType;
        }

        JsonElement object;
        JsonElement errorJsonElement;
        JsonElement errorsJsonElement;
        try {
            // Parse failures and non-object bodies fall through to the catch and give UNKNOWN.
            object = JsonParser.parseString(responseBodyString).getAsJsonObject();
            errorJsonElement = object.getAsJsonObject().get("error");
            errorsJsonElement = object.getAsJsonObject().get("errors");
        } catch (Throwable throwable) {
            throwable.toString();
            return errorType;
        }
        if (errorJsonElement != null && !errorJsonElement.isJsonNull()) {
            // the response body contains "error" holding the code as a String or a JSON object;
            // an object without a code gives UNKNOWN
            errorType = errorJsonElement.isJsonPrimitive() ?
                    ErrorType.fromString(errorJsonElement.getAsString()) :
                    !errorJsonElement.getAsJsonObject().has("code") ? ErrorType.UNKNOWN :
                    ErrorType.fromInt(errorJsonElement
                            .getAsJsonObject()
                            .get("code")
                            .getAsInt());
        } else if (errorsJsonElement != null && errorsJsonElement.isJsonArray()) {
            // Only the "errorMessage" of the first entry is used; an empty array or a first entry
            // without one leaves the result UNKNOWN.
            JsonArray errorsJsonArray = errorsJsonElement.getAsJsonArray();
            if (errorsJsonArray != null && errorsJsonArray.size() > 0 && errorsJsonArray.get(0).getAsJsonObject().has("errorMessage")) {
                errorType = ErrorType.fromString(errorsJsonArray.get(0)
                        .getAsJsonObject()
                        .get("errorMessage")
                        .getAsString());
            }
        } else {
            // When neither "error" nor "errors" is present, "code" and "backendCode" decide the
            // result. For example, {"code":401} leads to fromInt(0, 401), and {"backendCode":7}
            // leads to fromInt(7).
            JsonObject jsonObject = object.getAsJsonObject();
            JsonElement code = jsonObject.get("code");
            JsonElement backendCode = jsonObject.get("backendCode");
            if (code != null && !code.isJsonNull()) {
                errorType = ErrorType
                        .fromInt(backendCode != null && backendCode != JsonNull.INSTANCE ? backendCode.getAsInt() : 0,
                                code != JsonNull.INSTANCE ? code.getAsInt() : 0);
            } else {
                // Without a usable "code", a missing or JSON-null "backendCode" gives UNKNOWN.
                errorType = backendCode != null && backendCode != JsonNull.INSTANCE ?
                        ErrorType.fromInt(backendCode.getAsInt()) : ErrorType.UNKNOWN;
            }
        }
        return errorType;
    }
}
