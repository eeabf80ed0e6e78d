/*
 * Thread pool for scheduled tasks that rethrows a task's failure from afterExecute on the worker
 * thread. Otherwise the ScheduledFuture would keep the exception and nobody reading it would ever
 * see it.
 */
package app.filecache;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ReportingScheduledExecutor extends ScheduledThreadPoolExecutor {
    @Override // java.util.concurrent.ThreadPoolExecutor
    public final void afterExecute(Runnable runnable, Throwable th) {
        super.afterExecute(runnable, th);
        // Scheduled tasks reach afterExecute wrapped as ScheduledFuture, whose failures are stored
        // in the future, so th stays null and the cause has to be read from the future.
        ScheduledFuture scheduledFuture = runnable instanceof ScheduledFuture ? (ScheduledFuture) runnable : null;
        // A periodic task is not done after a successful run, so get is only called on finished
        // futures and never blocks here.
        if (scheduledFuture != null && scheduledFuture.isDone()) {
            try {
                scheduledFuture.get();
            } catch (ExecutionException e) {
                // Rethrows the task's failure on the worker thread.
                Throwable cause = e.getCause();
                // Throwing from afterExecute lets the exception leave the worker thread, which
                // ends that thread and reaches its uncaught exception handler.
                throw sneakyThrow(cause != null ? cause : e);
            } catch (Throwable unused) {
            }
        }
    }

    public ReportingScheduledExecutor(int i) {
        super(i);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
