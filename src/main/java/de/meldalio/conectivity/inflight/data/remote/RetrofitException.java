package de.meldalio.conectivity.inflight.data.remote;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A failed call as the Rx call adapter reports it: an HTTP error with its response, a network
 * error, or an unexpected one.
 */
public class RetrofitException extends RuntimeException {

    private final Response<?> response;
    private final Retrofit retrofit;

    RetrofitException(String message, Response<?> response, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.response = response;
        this.retrofit = retrofit;
    }

    public static RetrofitException httpError(Response<?> response, Retrofit retrofit) {
        // The message is the status code and reason, for example "404 Not Found".
        return new RetrofitException(response.code() + " " + response.message(), response, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception) {
        // Network and unexpected errors carry neither a response nor retrofit, so getErrorBodyAs
        // throws for them.
        return new RetrofitException(exception.getMessage(), null, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, exception, null);
    }

    /**
     * Converts the error body with the call's own converter; throws when there is no response
     * or body.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        // The IOException has this exception as its cause.
        if (response == null || response.errorBody() == null) {
            throw new IOException("No error body", this);
        }
        // This reads the body stream, and an OkHttp response body can be consumed only once.
        return retrofit.<T>responseBodyConverter(type, new Annotation[0]).convert(response.errorBody());
    }
}
