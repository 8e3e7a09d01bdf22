/*
 * Posters that make the use cases' background and UI hand-offs synchronous, so their callbacks
 * have fired by the time loadTariffs or purchase returns and assertions can follow directly.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import android.os.Handler;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

/**
 * Thread posters that run each posted task at once on the calling thread.
 */
public final class ImmediatePosters {

    public static BackgroundThreadPoster background() {
        return new BackgroundThreadPoster() {
            @Override
            public void post(Runnable runnable) {
                runnable.run();
            }
        };
    }

    public static UiThreadPoster ui() {
        return new UiThreadPoster() {
            @Override
            protected Handler getMainHandler() {
                // Never consulted here, because post is overridden to run the task directly.
                return null;
            }

            @Override
            public void post(Runnable runnable) {
                runnable.run();
            }
        };
    }
}
