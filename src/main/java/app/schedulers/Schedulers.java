/*
 * Sets up the shared RxJava computation, io and single schedulers once, at class load, and hands
 * them out through static getters. The static block passes each Callable to its RxJavaPlugins init
 * hook. Each Callable reads a holder class whose scheduler is built only when that holder is first
 * loaded. getComputation and getIo pass the stored scheduler through the plugin hooks on every
 * call, so a hook installed later can still replace it.
 */
package app.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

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
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    @NonNull
    public static Scheduler getIo() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    /**
     * Unlike the other getters, this one returns the stored scheduler without going through a
     * plugin hook.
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
     * Holder idiom: the JVM creates instance when this class is first touched, which happens in
     * ComputationCallable.call. Class initialization makes that creation happen once, even across
     * threads.
     */
    static final class ComputationHolder {
        static final Scheduler instance = new io.reactivex.internal.schedulers.ComputationScheduler();

        ComputationHolder() {
        }
    }

    static final class SingleCallable implements Callable<Scheduler> {
        SingleCallable() {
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
        static final Scheduler instance = new io.reactivex.internal.schedulers.IoScheduler();

        IoHolder() {
        }
    }

    static final class SingleHolder {
        static final Scheduler instance = new SingleScheduler();

        SingleHolder() {
        }
    }

    static final class NewThreadCallable implements Callable<Scheduler> {
        NewThreadCallable() {
        }

        public Scheduler call() throws Exception {
            return Schedulers.NewThreadHolder.instance;
        }
    }

    static final class NewThreadHolder {
        static final Scheduler instance = new io.reactivex.internal.schedulers.NewThreadScheduler();

        NewThreadHolder() {
        }
    }

    // Registers the default schedulers with the plugin hooks.
    static {
        singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleCallable());

        computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationCallable());

        ioScheduler = RxJavaPlugins.initIoScheduler(new IoCallable());

        // The returned scheduler is discarded, and no getter here exposes a new-thread scheduler.
        RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());
    }
}
