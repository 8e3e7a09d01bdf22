package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Work runs on the io pool and results come back on the Android main thread.
 */
public class RxSchedulers implements SchedulerHolder {
    @Override
    public Scheduler ioThread() {
        return Schedulers.io();
    }

    @Override
    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
