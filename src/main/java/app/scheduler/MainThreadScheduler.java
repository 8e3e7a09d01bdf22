/*
 * Exposes one Scheduler that runs work on the Android main thread through HandlerScheduler. The
 * holder class creates it on first access, which happens inside the Callable given to
 * RxSchedulerHooks.initScheduler. Each getMainScheduler call passes it through
 * RxSchedulerHooks.wrapScheduler.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import rx.hooks.RxSchedulerHooks;

public final class MainThreadScheduler {

  private static final Scheduler mainScheduler = RxSchedulerHooks.initScheduler(new Callable<Scheduler>() {
    @Override
    public Scheduler call() throws Exception {
      return MainThreadHolder.scheduler;
    }
  });

  private static final class MainThreadHolder {

    static final Scheduler scheduler =
        new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }

  public static Scheduler getMainScheduler() {
    return RxSchedulerHooks.wrapScheduler(mainScheduler);
  }

}
