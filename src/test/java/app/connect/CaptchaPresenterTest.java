/*
 * Checks that CaptchaPresenter reports a connection failure, and never reports whitelisting, when
 * the captcha check answers with a default CaptchaResponse. This holds even though the whitelist
 * endpoint would answer with code 200. All Rx work runs on the calling thread, and timed work on
 * the computation scheduler runs only as the test advances a virtual clock.
 */
package app.connect;

import static org.junit.Assert.assertEquals;

import api.CaptchaApi;
import api.CaptchaResponse;
import api.WhitelistResponse;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.connect.usecases.ImmediatePosters;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import retrofit2.Response;

import schedulers.RxSchedulers;

public class CaptchaPresenterTest {

    @After
    public void tearDown() {
        // Clears the computation-scheduler override so it does not leak into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void captchaAnsweredAsNotPassedIsNotWhitelisted() {
        TestScheduler scheduler = new TestScheduler();
        // Any timer or delay on the default computation scheduler now waits for advanceTimeBy
        // instead of real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        List<String> events = new ArrayList<>();
        CaptchaApi api = new CaptchaApi() {
            @Override
            public Flowable<Response<CaptchaResponse>> checkCaptcha() {
                // The response is built on subscription with all fields at their defaults, which
                // the test treats as a captcha that was not passed.
                return Flowable.fromCallable(() -> Response.success(new CaptchaResponse()));
            }

            @Override
            public Flowable<Response<WhitelistResponse>> enableDeviceForWhitelist() {
                // A working whitelist answer, so a "whitelisted" event would show the presenter
                // ignoring the captcha result.
                return Flowable.just(Response.success(new Gson().fromJson("{\"code\":200}", WhitelistResponse.class)));
            }
        };
        RxSchedulers schedulers = new RxSchedulers() {
            @Override
            public Scheduler ioThread() {
                // Trampoline runs each task on the current thread in order, so the I/O and
                // main-thread steps finish synchronously.
                return Schedulers.trampoline();
            }

            @Override
            public Scheduler mainThread() {
                return Schedulers.trampoline();
            }
        };
        BackgroundThreadPoster background = ImmediatePosters.background();
        UiThreadPoster ui = ImmediatePosters.ui();
        CaptchaPresenter presenter = new CaptchaPresenter(background, ui, schedulers, api);
        presenter.addListener(new CaptchaPresenter.Listener() {
            @Override
            public void onConnectionFailed() {
                events.add("failed");
            }

            @Override
            public void onWhitelisted() {
                events.add("whitelisted");
            }
        });

        presenter.checkCaptcha();
        // Twenty virtual seconds let any pending timed step fire before the events are checked.
        scheduler.advanceTimeBy(20, TimeUnit.SECONDS);
        // Exactly one event: the failure is reported once and nothing else.
        assertEquals(Arrays.asList("failed"), events);
    }
}
