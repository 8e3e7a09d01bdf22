/*
 * Post-processes OkHttp responses. Successful responses and status 600 pass through untouched; any
 * other failure has its body replaced by the JSON form of an ErrorType decoded from the server's
 * error payload. Decoding tries an 'error' field first, then an 'errors' array, then top-level
 * 'code' and 'backendCode'. A non-empty error body also sets a preferences flag. Five error types
 * clear stored credentials and mark the user as logged out, so callers get both the rewritten body
 * and a reset session.
 */
package remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ErrorResponseInterceptor implements Interceptor {

    private final Gson gson;
    private final CredentialsProvider sessionManager;
    private final AppPreferences inflightState;

    @Inject
    public ErrorResponseInterceptor(Gson gson, CredentialsProvider sessionManager, AppPreferences inflightState) {
        this.gson = gson;
        this.sessionManager = sessionManager;
        this.inflightState = inflightState;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ErrorType errorType = ErrorType.UNKNOWN;

        // Status 600 is returned before the success check, so its body is never read or replaced.
        if (response.code() == 600) {
            return response;
        }

        if (!response.isSuccessful()) {
            // string() consumes the body, so the response is rebuilt with a new body below.
            String lastErrorBody = response.body().string();

            // An empty or "{}" body skips parsing and the session checks, and UNKNOWN becomes the
            // body.
            if (!TextUtils.isEmpty(lastErrorBody) && !"{}".equalsIgnoreCase(lastErrorBody)) {
                inflightState.setGsGuessWrong(true);

                JsonObject error = null;
                JsonElement errorEl = null;
                JsonElement errorsEl = null;

                try {
                    // Any parse failure, such as a body that is not a JSON object, is swallowed
                    // and leaves all three elements null, so every branch below is skipped and
                    // errorType stays UNKNOWN.
                    error = JsonParser.parseString(lastErrorBody).getAsJsonObject().getAsJsonObject();
                    errorEl = error.get("error");
                    errorsEl = error.get("errors");
                } catch (Throwable t) {
                    t.toString();
                }

                if (errorEl != null && !errorEl.isJsonNull()) {
                    // A string 'error' is mapped by name and an object by its numeric 'code'; an
                    // object without 'code' leaves UNKNOWN.
                    if (errorEl.isJsonPrimitive()) {
                        errorType = ErrorType.fromString(errorEl.getAsString());
                    } else if (errorEl.getAsJsonObject().has("code")) {
                        errorType = ErrorType.fromInt(errorEl.getAsJsonObject().get("code").getAsInt());
                    }
                } else if (errorsEl != null && errorsEl.isJsonArray()) {
                    // Only the first entry's errorMessage is used; an empty array or a first entry
                    // without one leaves UNKNOWN.
                    JsonArray errorsArray = errorsEl.getAsJsonArray();
                    if (errorsArray != null && errorsArray.size() > 0 && errorsArray.get(0).getAsJsonObject().has("errorMessage")) {
                        JsonObject responseError = errorsArray.get(0).getAsJsonObject();
                        errorType = ErrorType.fromString(responseError.get("errorMessage").getAsString());
                    }
                } else if (error != null) {
                    JsonElement codeEl = error.get("code");
                    JsonElement backendCodeEl = error.get("backendCode");
                    if (codeEl != null && !codeEl.isJsonNull()) {
                        // Example: {"code":401} gives fromInt(0, 401) because backendCode defaults
                        // to 0, while {"code":401,"backendCode":12} gives fromInt(12, 401).
                        int backendCode = 0;
                        int code = codeEl.getAsInt();
                        if (backendCodeEl != null && !backendCodeEl.isJsonNull()) {
                            backendCode = backendCodeEl.getAsInt();
                        }
                        errorType = ErrorType.fromInt(backendCode, code);
                    } else if (backendCodeEl != null && !backendCodeEl.isJsonNull()) {
                        // When only backendCode is present, the one-argument fromInt is used.
                        errorType = ErrorType.fromInt(backendCodeEl.getAsInt());
                    } else {
                        errorType = ErrorType.UNKNOWN;
                    }
                }

                // These five types end the session: credentials are cleared and the logged-in flag
                // is reset before the rewritten response reaches the caller.
                if (errorType == ErrorType.RESOURCE_NOT_FOUND ||
                        errorType == ErrorType.GCPID_NOT_FOUND ||
                        errorType == ErrorType.GCPID_MISSING ||
                        errorType == ErrorType.INVALID_SERVICE_OR_CLIENT ||
                        errorType == ErrorType.INVALID_GRANT) {
                    sessionManager.clear();
                    inflightState.setUserLoggedIn(false);
                }
            }

            Response.Builder builder = response.newBuilder();
            // The new body is the Gson serialization of the enum, UNKNOWN when nothing matched;
            // the status code and headers of the original response are kept.
            builder.body(ResponseBody.create(MediaType.parse("application/json"), gson.toJson(errorType)));
            response = builder.build();
        }

        return response;
    }
}
