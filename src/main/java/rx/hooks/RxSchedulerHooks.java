/*
 * Lets optional, replaceable functions step into how schedulers are created and handed out.
 * initScheduler either runs the supplied Callable directly or passes it to the init hook, and
 * insists on a non-null scheduler either way; wrapScheduler passes a scheduler through the other
 * hook or returns it unchanged. Both hooks are volatile and read once per call, so a hook swapped
 * during a call does not affect that call.
 */
package rx.hooks;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

import io.reactivex.Scheduler;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.Callable;

public final class RxSchedulerHooks {

    private static volatile Function<Callable<Scheduler>, Scheduler> schedulerInitHook;

    private static volatile Function<Scheduler, Scheduler> schedulerHook;

    public static Scheduler initScheduler(Callable<Scheduler> defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        // Copied to a local so the null check and the call below use the same hook.
        Function<Callable<Scheduler>, Scheduler> f = schedulerInitHook;
        if (f == null) {
            return callRequireNonNull(defaultScheduler);
        }
        Scheduler scheduler = applyHook(f, defaultScheduler);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    public static Scheduler wrapScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        Function<Scheduler, Scheduler> f = schedulerHook;
        if (f == null) {
            return scheduler;
        }
        return applyHook(f, scheduler);
    }

    /**
     * Calls the Callable and rejects a null result. Any failure, including that null check, goes
     * to Exceptions.propagate, which rethrows it.
     */
    static Scheduler callRequireNonNull(Callable<Scheduler> c) {
        try {
            Scheduler d = c.call();
            if (d == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return d;
        } catch (Throwable ex) {
            Exceptions.propagate(ex);
            // throws a NullPointerException if the reporter returns
            throw null;
        }
    }

    static <T, R> R applyHook(Function<T, R> f, T value) {
        try {
            return f.apply(value);
        } catch (Throwable ex) {
            // wrapOrThrow throws Errors itself and wraps checked exceptions in a runtime
            // exception, so callers only ever see unchecked failures.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }
}
