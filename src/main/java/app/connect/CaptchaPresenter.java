/*
 * Runs a two-stage check against a captcha API and reports to registered listeners whether the
 * device ended up whitelisted. checkCaptcha hops to a background thread and polls the captcha
 * check every two seconds. Polling stops at the first successful body or after five responses.
 * Only a successful captcha result starts a second, identically paced poll of the whitelist
 * endpoint. Results arrive on the main scheduler and go out to listeners through the UI poster:
 * onWhitelisted when the whitelist body code is 200, and onConnectionFailed for each failed
 * outcome or stream error. Both polls share the tryCount counter and the disposables set, which
 * unregisterListener clears.
 */
package app.connect;

import api.CaptchaApi;
import api.CaptchaResponse;
import api.WhitelistResponse;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.ListenerRegistry;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import io.reactivex.disposables.CompositeDisposable;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Response;

import schedulers.RxSchedulers;
import schedulers.SchedulerHolder;

import app.text.CollectionUtils;

/**
 * Listeners come from the inherited registry, and each notification calls getListeners only when
 * the posted runnable runs on the UI poster. A listener added between the post and its run is
 * therefore still notified.
 */
public class CaptchaPresenter extends ListenerRegistry<CaptchaPresenter.Listener> {
    /**
     * Both callbacks are delivered through uiPoster, never directly from the Rx chain.
     */
    public interface Listener {
        void onConnectionFailed();

        void onWhitelisted();
    }

    private final BackgroundThreadPoster backgroundPoster;
    private final CaptchaApi captchaApi;
    private final SchedulerHolder schedulers;
    private final UiThreadPoster uiPoster;
    /**
     * Holds both the captcha and the whitelist subscriptions, including ones from earlier
     * checkCaptcha calls.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A single counter shared by both polling stages and by every checkCaptcha call. It is reset
     * at the start of each stage and incremented once per received response, before the stop test
     * reads it.
     */
    private int tryCount = 0;

    /**
     * The SchedulerHolder passed in must be an RxSchedulers, because checkCaptcha casts it to pick
     * the io and main schedulers.
     */
    @Inject
    public CaptchaPresenter(BackgroundThreadPoster backgroundThreadPoster, UiThreadPoster uiThreadPoster, SchedulerHolder schedulerHolder, CaptchaApi api) {
        backgroundPoster = backgroundThreadPoster;
        uiPoster = uiThreadPoster;
        schedulers = schedulerHolder;
        captchaApi = api;
    }

    /**
     * Posts rather than calls directly, so failure callbacks run on the UI poster even when raised
     * from a scheduler thread.
     */
    private void notifyFailure() {
        uiPoster.post(() -> {
            for (Listener listener : getListeners()) {
                listener.onConnectionFailed();
            }
        });
    }

    /**
     * Returns at once; all work happens in a posted runnable. Each call adds a new subscription
     * without cancelling earlier ones.
     */
    public void checkCaptcha() {
        final CaptchaPresenter captchaPresenter = this;
        backgroundPoster.post(() -> {
            // Resets the counter before the first request is made, so the first response counts as
            // try 1.
            tryCount = 0;
            // repeatWhen resubscribes two seconds after each completion, giving one request per
            // round. An error is not repeated: it ends polling and reaches the error consumer at
            // the end. doOnNext runs before takeUntil, so the stop test sees the count including
            // the current response.
            captchaPresenter.disposables.add(captchaApi.checkCaptcha()
                    .doOnError(error -> {
                        CollectionUtils.newBuilder("getCheckCaptchaAsFlowable error ").append(error.getLocalizedMessage()).toString();
                    })
                    .repeatWhen(upstream -> upstream.delay(2L, TimeUnit.SECONDS))
                    .doOnNext(event -> tryCount++).takeUntil((Predicate<Response<CaptchaResponse>>) response -> {
                        // Keeps polling while fewer than five responses have arrived and this one
                        // is unsuccessful or has no body. For example, a 500 on try 2 returns
                        // false and another request follows two seconds later.
                        if (tryCount < 5 && (!response.isSuccessful() || response.body() == null)) {
                            CollectionUtils.newBuilder("getCheckCaptchaAsFlowable (take until, tryNr").append(tryCount).append(") - response null or unsuccessful").toString();
                            return false;
                        }
                        CollectionUtils.newBuilder("getCheckCaptchaAsFlowable response successful - code: ").append(response.code()).append(" (tryNr ").append(tryCount).append(")").toString();
                        // The fifth response ends polling and has its success flag forced off, so
                        // a body that reported success on try 5 is still treated as a failure
                        // downstream.
                        if (tryCount >= 5) {
                            if (response.body() != null) {
                                response.body().setSuccess(false);
                            }
                        }
                        // A 2xx response whose body reports no success also keeps polling before
                        // try 5. Reaching true means either a successful body before try 5 or the
                        // fifth response.
                        if (response.body() == null || !response.body().isSuccess()) {
                            if (!(tryCount >= 5)) {
                                return false;
                            }
                        }
                        return true;
                    }).filter((Predicate<Response<CaptchaResponse>>) response -> {
                        if (response.body() != null) {
                            // Success also requires HTTP 200 exactly. A 204 whose body claims
                            // success stops polling above but is rejected here, so the chain ends
                            // with the default result.
                            response.body().setSuccess(response.body().isSuccess() && response.code() == HttpURLConnection.HTTP_OK);
                        }
                        CollectionUtils.newBuilder("getCheckCaptchaAsFlowable - response: ").append(response.body()).toString();
                        if (response.body() == null) {
                            return false;
                        }
                        if (response.body().isSuccess()) {
                            return true;
                        }
                        return false;
                    }).map((Function<Response<CaptchaResponse>, CaptchaResponse>) Response::body).first(new CaptchaResponse()).subscribeOn(((RxSchedulers) schedulers).ioThread()).observeOn(((RxSchedulers) schedulers).mainThread()).subscribe(captchaResult -> {
                        if (captchaResult.isSuccess()) {
                            CollectionUtils.newBuilder("StartPanasonicConnection subscribe - successful: ").append(captchaResult.toString()).toString();
                            // The captcha poll is finished by now, so the shared counter can
                            // restart for the whitelist stage.
                            tryCount = 0;
                            // The nested subscription joins the same container, so
                            // unregisterListener cancels it as well.
                            captchaPresenter.disposables.add(captchaApi.enableDeviceForWhitelist()
                                    .doOnError(error -> {
                                        CollectionUtils.newBuilder("getWhitelistDeviceAsFlowable error ").append(error.getLocalizedMessage()).toString();
                                    })
                                    .repeatWhen(upstream -> upstream.delay(2L, TimeUnit.SECONDS))
                                    .doOnNext(event -> tryCount++).takeUntil((Predicate<Response<WhitelistResponse>>) response -> {
                                        // Stops on the first response before try 5 whose body code
                                        // is 200, checked in addition to the HTTP status. Unlike
                                        // the captcha stage, the fifth response is not downgraded:
                                        // a body code of 200 on try 5 still passes the filter and
                                        // succeeds.
                                        if (tryCount < 5) {
                                            if ((response.body() == null || !response.isSuccessful() || response.body().getCode() != 200)) {
                                                CollectionUtils.newBuilder("getWhitelistDeviceAsFlowable (take until, tryNr").append(tryCount).append(") - response null or unsuccessful").toString();
                                                return false;
                                            }
                                        }
                                        CollectionUtils.newBuilder("getWhitelistDeviceAsFlowable response successful - code: ").append(response.code()).append(" (tryNr ").append(tryCount).append(")").toString();
                                        if (response.body() == null || response.body().getCode() != 200) {
                                            if (!(tryCount >= 5)) {
                                                return false;
                                            }
                                        }
                                        return true;
                                    }).filter((Predicate<Response<WhitelistResponse>>) response -> {
                                        String responseBodyString = "unsuccessful";
                                        if (response.body() != null) {
                                            responseBodyString = response.body().toString();
                                        }

                                        String logMessage = "getWhitelistDeviceAsFlowable - response: " + responseBodyString;
                                        // Only bodies with code 200 go on to first. Anything else
                                        // at the end of polling yields the default
                                        // WhitelistResponse.
                                        if (response.body() == null || response.body().getCode() != 200) {
                                            return false;
                                        }
                                        return true;
                                    }).map((Function<Response<WhitelistResponse>, WhitelistResponse>) Response::body).first(new WhitelistResponse()).subscribeOn(((RxSchedulers) schedulers).ioThread()).observeOn(((RxSchedulers) schedulers).mainThread()).subscribe(
                                            whitelistResult -> {
                                                boolean successful = false;
                                                // Success depends on the body's code field only; the
                                                // default object from first reaches this test too.
                                                if (whitelistResult.getCode() == 200) {
                                                    successful = true;
                                                }

                                                String message = "enableDeviceForWhitelist - subscribe success: " + successful;
                                                if (successful) {
                                                    // The poster runs this later, and it calls
                                                    // getListeners when it runs.
                                                    uiPoster.post(() -> {
                                                                for (Listener listener : getListeners()) {
                                                                    listener.onWhitelisted();
                                                                }

                                                            }
                                                    );
                                                } else {
                                                    notifyFailure();
                                                }
                                            }, error -> {
                                                // Errors from the whitelist request end polling
                                                // without retry and are reported as a connection
                                                // failure.
                                                CollectionUtils.newBuilder("enableDeviceForWhitelist - EXCEPTION: ").append(error.getLocalizedMessage()).toString();
                                                notifyFailure();
                                            }
                                    ));
                        } else {
                            // This branch covers both a rejected captcha and the default object
                            // emitted when no response passed the filter.
                            CollectionUtils.newBuilder("StartPanasonicConnection subscribe - UNsuccessful: ").append(captchaResult.toString()).toString();
                            notifyFailure();
                        }
                    }, error -> {
                        // Errors from the captcha request, or from the stop test and filter, end
                        // up here. The whitelist stage never starts.
                        CollectionUtils.newBuilder("checkCaptcha EXCEPTION: ").append(error.getLocalizedMessage()).toString();
                        // Prints the stack trace to standard error in addition to notifying
                        // listeners.
                        error.printStackTrace();
                        notifyFailure();
                    }));
        });
    }

    /**
     * Removing one listener cancels every subscription in disposables, including ones serving
     * other listeners; later checks can still add new ones.
     */
    public void unregisterListener(Listener listener) {
        super.removeListener(listener);
        disposables.clear();
    }
}
