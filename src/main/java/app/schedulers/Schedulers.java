package app.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.i_2;
import io.reactivex.internal.schedulers.j_2;

import java.util.concurrent.Callable;

/**
 * Each default scheduler sits in its own holder class. The scheduler is created only when that
 * holder is first touched, which happens through its callable.
 */
public final class Schedulers {
    @NonNull
    static final Scheduler computationScheduler;

    @NonNull
    static final Scheduler ioScheduler;

    @NonNull
    static final Scheduler singleScheduler;

    public Schedulers() {
    }

    @NonNull
    public static Scheduler getComputation() {
        return plugins.CompletableUtils.onComputationScheduler(computationScheduler);
    }

    @NonNull
    public static Scheduler getIo() {
        return plugins.CompletableUtils.onIoScheduler(ioScheduler);
    }

    /**
     * Unlike computation and io, this is returned without passing through a plugin hook on each
     * call.
     */
    @NonNull
    public static Scheduler getSingle() {
        return singleScheduler;
    }

    final static class ComputationCallable implements Callable<Scheduler> {
        ComputationCallable() {
        }

        public Scheduler call() throws Exception {
            return Schedulers.ComputationHolder.instance;
        }
    }

    /**
     * The JVM initializes this class, and so creates the scheduler, on the first read of instance.
     * Reading it from call() defers that work until a hook asks.
     */
    static final class ComputationHolder {
        static final Scheduler instance = new io.reactivex.internal.schedulers.a_2();

        ComputationHolder() {
        }
    }

    /**
     * Despite its name, this supplies the SingleHolder scheduler.
     */
    static final class InitCallable implements Callable<Scheduler> {
        InitCallable() {
        }

        public Scheduler call() throws Exception {
            return Schedulers.SingleHolder.instance;
        }
    }

    static final class IoCallable implements Callable<Scheduler> {
        IoCallable() {
        }

        public Scheduler call() throws Exception {
            return Schedulers.IoHolder.instance;
        }
    }

    static final class IoHolder {
        static final Scheduler instance = new io.reactivex.internal.schedulers.c_2();

        IoHolder() {
        }
    }

    static final class SingleHolder {
        static final Scheduler instance = new i_2();

        SingleHolder() {
        }
    }

    static final class TrampolineCallable implements Callable<Scheduler> {
        TrampolineCallable() {
        }

        public Scheduler call() throws Exception {
            return Schedulers.TrampolineHolder.instance;
        }
    }

    static final class TrampolineHolder {
        static final Scheduler instance = new io.reactivex.internal.schedulers.d_2();

        TrampolineHolder() {
        }
    }

    // Registers the default schedulers with the plugin hooks.
    static {
        // Each static final field must be assigned exactly once in this block.
        plugins.CompletableUtils.initSingleScheduler(new InitCallable());

        computationScheduler = plugins.CompletableUtils.initComputationScheduler(new ComputationCallable());

        ioScheduler = plugins.CompletableUtils.initIoScheduler(new IoCallable());

        singleScheduler = j_2.b();

        plugins.CompletableUtils.initTrampolineScheduler(new TrampolineCallable());
    }
}
