/*
 * Runs MainThreadScheduler's shared scheduler against Robolectric's main looper, whose clock moves
 * only when idled. One test checks that a delayed task runs on the main looper at its due time,
 * and that a thrown exception reaches the RxJavaPlugins error handler wrapped, with the original
 * as its cause. The other checks that disposing a worker or a direct task drops work not yet run.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadSchedulerTest {

    private final List<Object> events = new ArrayList<>();

    @After
    public void resetPlugins() {
        RxJavaPlugins.reset();
    }

    @Test
    public void postsDelayedWorkToMainLooperAndReportsItsErrors() {
        RxJavaPlugins.setErrorHandler(events::add);
        RuntimeException failure = new RuntimeException("boom");
        MainThreadScheduler.getMainScheduler().scheduleDirect(
                () -> events.add(Looper.myLooper()), 100, TimeUnit.MILLISECONDS);
        MainThreadScheduler.getMainScheduler().scheduleDirect(() -> { throw failure; });

        // At 99 ms the undelayed task has already failed and been reported, while the 100 ms task
        // is still pending, so there is one event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(1, events.size());
        assertSame(failure, ((Throwable) events.get(0)).getCause());

        // One more millisecond reaches 100 ms, and the delayed task records the looper it ran on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, events.size());
        assertSame(Looper.getMainLooper(), events.get(1));
    }

    @Test
    public void disposingDropsPendingWork() {
        Scheduler.Worker worker = MainThreadScheduler.getMainScheduler().createWorker();
        worker.schedule(() -> events.add("worker"));
        worker.schedule(() -> events.add("worker"), 50, TimeUnit.MILLISECONDS);
        worker.dispose();
        // Scheduling on a disposed worker does nothing.
        worker.schedule(() -> events.add("after dispose"));
        MainThreadScheduler.getMainScheduler().scheduleDirect(() -> events.add("direct")).dispose();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Zero events: neither worker task nor the disposed direct task ran.
        assertEquals(0, events.size());
    }
}
