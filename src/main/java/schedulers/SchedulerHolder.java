package schedulers;

import io.reactivex.Scheduler;

/**
 * Hands out the schedulers that Rx chains subscribe and observe on.
 */
public interface SchedulerHolder {
    Scheduler ioThread();

    Scheduler mainThread();
}
