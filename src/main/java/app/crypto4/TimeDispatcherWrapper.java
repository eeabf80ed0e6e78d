/*
 * Wraps a completion worker together with the app calendar and a time store built from the
 * worker's application, and stops the worker on close. Closing prefers the worker's own close.
 * Otherwise it treats the worker as an executor service and shuts it down, waiting for its tasks
 * to finish.
 */
package app.crypto4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class TimeDispatcherWrapper implements java.lang.AutoCloseable {
    public final app.preview2.CompletionWorker timeDispatcher;
    /** The calendar that days are read from: the app's one calendar. */
    public final app.cache.DateUtils calendar = app.cache.DateUtils.INSTANCE;

    /** The date and time changes of the device, which lists grouped by day subscribe to. */
    public final TimeStore store;

    public TimeDispatcherWrapper(app.preview2.CompletionWorker timeDispatcher) {
        this.timeDispatcher = timeDispatcher;
        // The store is built once, at construction, from the worker's application.
        this.store = new TimeStore(timeDispatcher.application);
    }

    @Override
    public final void close() throws java.lang.Exception {
        app.preview2.CompletionWorker completionWorker = this.timeDispatcher;
        // A closeable worker gets only its own close call.
        if (completionWorker instanceof AutoCloseable) {
            completionWorker.close();
            return;
        }
        // A worker that is neither closeable nor an executor service is rejected with
        // IllegalArgumentException.
        if (!((Object) completionWorker instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }
        ExecutorService e = (ExecutorService) (Object) completionWorker;
        // The shared common pool is left running.
        if (e == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = e.isTerminated();
        if (terminated) {
            return;
        }
        e.shutdown();
        boolean z = false;
        // Waits in one-day slices until the executor has terminated. The first interrupt switches
        // to shutdownNow to cancel running tasks, and later interrupts are ignored while waiting
        // resumes.
        while (!terminated) {
            try {
                terminated = e.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException interrupted) {
                if (z) {
                    continue;
                }
                e.shutdownNow();
                z = true;
            }
        }
        // The interrupt status cleared by the caught exception is restored before returning, so
        // the caller still sees it.
        if (!z) {
            return;
        }
        Thread.currentThread().interrupt();
    }

    @Override public final boolean equals(Object other) {
        if (other instanceof app.crypto4.TimeDispatcherWrapper) {
            app.preview2.CompletionWorker _timeDispatcher = ((app.crypto4.TimeDispatcherWrapper) other).timeDispatcher;
            if (this.timeDispatcher.equals(_timeDispatcher)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.timeDispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "TimeDispatcherWrapper(timeDispatcher=" + this.timeDispatcher + ')';
    }
}
