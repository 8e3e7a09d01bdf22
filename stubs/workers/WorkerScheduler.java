/* Stand-in for the credentials SDK's worker scheduler: one background thread for storage work. */
package workers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class WorkerScheduler {
    public static Scheduler worker() {
        return Schedulers.single();
    }
}
