/*
 * AutoCloseable handle over a ScheduledFuture: closing cancels it, and equality, hash and text all
 * go by the wrapped future.
 */
package support.tasks;

import java.util.concurrent.ScheduledFuture;

public final class FutureWrapper implements AutoCloseable {
    public final ScheduledFuture future;

    public FutureWrapper(ScheduledFuture scheduledFuture) {
        this.future = scheduledFuture;
    }

    @Override
    public final void close() {
        // false leaves a run already in progress to finish, while a task not yet started won't
        // run.
        this.future.cancel(false);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof FutureWrapper) && this.future.equals(((FutureWrapper) obj).future);
    }

    @Override
    public final int hashCode() {
        return this.future.hashCode();
    }

    @Override
    public final String toString() {
        return "FutureWrapper(future=" + this.future + ")";
    }
}
