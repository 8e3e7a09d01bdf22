/*
 * Wraps the stock RxJava 2 call adapter so its failed streams emit a RetrofitException instead of
 * the raw error. get delegates to the stock factory and wraps whatever adapter it yields. adapt
 * lets that adapter build the reactive type, then replaces the error of a Single, Flowable,
 * Observable, Maybe or Completable with one built by asRetrofitException. The Retrofit instance is
 * kept so that an HTTP failure can later convert its error body with the same converters.
 */
package de.meldalio.conectivity.inflight.data.remote;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava 2 call adapter whose streams fail with {@link RetrofitException}, so the error mapper
 * can read the error body.
 */
public final class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory original = RxJava2CallAdapterFactory.create();

    private RxErrorHandlingCallAdapterFactory() {
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The stock factory returns null for a return type it cannot handle; that null is passed
        // on, so Retrofit tries the next registered factory.
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        return adapter == null ? null : new RxCallAdapterWrapper<>(retrofit, adapter);
    }

    private static final class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<?, ?> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            Object result = wrapped.adapt(call);
            // Each reactive type needs its own onErrorResumeNext, so the types are checked one by
            // one. Any other result is returned unchanged, and its errors are left as they are.
            if (result instanceof Single) {
                return ((Single<?>) result).onErrorResumeNext(t -> Single.error(asRetrofitException(t)));
            } else if (result instanceof Flowable) {
                return ((Flowable<?>) result).onErrorResumeNext(t -> { return Flowable.error(asRetrofitException(t)); });
            } else if (result instanceof Observable) {
                return ((Observable<?>) result).onErrorResumeNext(t -> { return Observable.error(asRetrofitException(t)); });
            } else if (result instanceof Maybe) {
                return ((Maybe<?>) result).onErrorResumeNext(t -> { return Maybe.error(asRetrofitException(t)); });
            } else if (result instanceof Completable) {
                return ((Completable) result).onErrorResumeNext(t -> Completable.error(asRetrofitException(t)));
            }
            return result;
        }

        /**
         * An HttpException keeps its response so the error body can still be read. An IOException
         * is treated as a network failure, and anything else is wrapped as unexpected.
         */
        private RetrofitException asRetrofitException(Throwable throwable) {
            if (throwable instanceof HttpException) {
                return RetrofitException.httpError(((HttpException) throwable).response(), retrofit);
            }
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
