/*
 * Lets use case tests run Retrofit requests synchronously without a network. execute returns the
 * constructor's response or throws its IOException. The public executions counter lets a test
 * assert how many requests went out.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit call that answers with a fixed response (or throws) and counts its executions.
 */
public class FakeCall<T> implements Call<T> {

    private final Response<T> response;
    private final IOException failure;
    public int executions;

    public FakeCall(Response<T> response) {
        this.response = response;
        this.failure = null;
    }

    public FakeCall(IOException failure) {
        this.response = null;
        this.failure = failure;
    }

    @Override
    public Response<T> execute() throws IOException {
        // Counted before the throw, so failed attempts are included.
        executions++;
        if (failure != null) {
            throw failure;
        }
        return response;
    }

    @Override
    public void enqueue(Callback<T> callback) {
        // Only synchronous execute is supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isExecuted() {
        return executions > 0;
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public Call<T> clone() {
        // Returns itself, so every clone shares one counter.
        return this;
    }

    @Override
    public Request request() {
        return new Request.Builder().url("http://localhost/").build();
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
