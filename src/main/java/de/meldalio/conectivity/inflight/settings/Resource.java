/*
 * Holds the outcome of a request as a Status plus either a payload or a RequestErrorType.
 * Instances come only from the two factories: success sets data and leaves error null, while error
 * sets the error type and leaves data null.
 */
package de.meldalio.conectivity.inflight.settings;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public class Resource<T> {
    @NonNull
    public final Status status;
    @Nullable
    public final RequestErrorType error;
    @Nullable
    private final T data;

    /**
     * Private so that status, data and error can only be combined the way the factories combine
     * them.
     */
    private Resource(@NonNull Status status, @Nullable T data, @Nullable RequestErrorType error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> success(T t) {
        return new Resource<>(Status.SUCCESS, t, null);
    }

    public static <T> Resource<T> error(@NonNull RequestErrorType errorType) {
        return new Resource<>(Status.ERROR, null, errorType);
    }

    /**
     * Returns null for a Resource built by error().
     */
    public T getData() {
        return data;
    }
}
