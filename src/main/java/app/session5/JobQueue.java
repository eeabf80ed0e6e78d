/*
 * Shows queued RegistrationState values one at a time through listener, timing each with a
 * closeable delayed task on scheduler. advance takes the head of pending, publishes it and
 * schedules a TimeoutTask of kind 0 for 7.0. When more states wait, releaseCurrent shortens the
 * current one to 2.0 after it was shown, and a kind 1 TimeoutTask then advances again. The timer
 * field holds the live delayed task, and a TimeoutTask acts only while its own task is still the
 * one in timer, so closing or replacing timer cancels a pending callback.
 */
package app.session5;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.crypto4.QueueControllerWrapper;
import app.crypto4.TimeDispatcherWrapper;
import app.data.ConsumerRole;
import app.data.SensorSource;
import authorization.ui.ImageUtils;
import app.document2.RegistrationState;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class JobQueue implements AutoCloseable {
    /**
     * State now on display, null between states; advance takes a new one only while this is null.
     */
    public RegistrationState current;
    /**
     * True while a shortened release is waiting on timer; a non-forced releaseCurrent then leaves
     * that timer alone.
     */
    public boolean paused;
    public final SensorSource scheduler;
    /**
     * Wall-clock millis when current was shown, 0 when nothing is shown; releaseCurrent measures
     * elapsed time from it.
     */
    public long startTime;
    public AutoCloseable timer;
    public final ConsumerRole listener = new ConsumerRole(null);
    public final ArrayList pending = new ArrayList();

    public JobQueue(TimeDispatcherWrapper timeDispatcherWrapper, QueueControllerWrapper queueControllerWrapper) {
        // Every delayed task of this queue is posted on this main queue of the controller.
        this.scheduler = queueControllerWrapper.queueController.getMainQueue();
    }

    /**
     * The notification being presented: the listener follows current, null while none is shown.
     */
    public final ConsumerRole getPresentedNotification() {
        return this.listener;
    }

    /**
     * timer is cleared before closing, so a TimeoutTask that still fires finds a different timer
     * and does nothing.
     */
    public final void close() {
        AutoCloseable autoCloseable = this.timer;
        this.timer = null;
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        }
    }

    public final void releaseCurrent(boolean force) {
        try {
            // Unless forced, a pending pause timer is kept; with it kept, the check below returns
            // and the call does nothing.
            if (force || !this.paused) {
                AutoCloseable autoCloseable = this.timer;
                if (autoCloseable != null) {
                    if (autoCloseable instanceof AutoCloseable) {
                        ((AutoCloseable) autoCloseable).close();
                    } else if (autoCloseable instanceof ExecutorService) {
                        ExecutorService executorService = (ExecutorService) autoCloseable;
                        if (executorService != ForkJoinPool.commonPool()) {
                            boolean executorCompleted = executorService.isTerminated();
                            if (!executorCompleted) {
                                executorService.shutdown();
                                boolean interrupted = false;
                                while (!executorCompleted) {
                                    try {
                                        executorCompleted = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            executorService.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (autoCloseable instanceof TypedArray) {
                        ((TypedArray) autoCloseable).recycle();
                    } else if (autoCloseable instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) autoCloseable).release();
                    } else {
                        if (!(autoCloseable instanceof MediaDrm)) {
                            throw new IllegalArgumentException();
                        }
                        ((MediaDrm) autoCloseable).release();
                    }
                }
                this.timer = null;
            }
            if (this.timer != null) {
                return;
            }
            // Remaining delay is 2.0 minus elapsed seconds. Elapsed 1 gives 1.0; elapsed 2 or
            // more gives 0 or less and releases at once.
            double millis = 2.0d - ((System.currentTimeMillis() - this.startTime) / 1000.0d);
            // force ends the current state at once, whatever the elapsed time.
            if (millis <= 0.0d || force) {
                this.current = null;
                this.startTime = 0L;
                this.listener.setValue(null);
                advance();
                return;
            }
            // Shown 0.5 ago, the state keeps 1.5 more: a kind 1 TimeoutTask is posted for 1.5, and
            // paused blocks non-forced calls meanwhile.
            this.paused = true;
            Ya.t_2 timer = new Ya.t_2();
            AutoCloseable closeable = ImageUtils.collectAsCloseableWithDelay(this.scheduler, millis, new TimeoutTask(this, timer, 1));
            // The holder gets the closeable so the TimeoutTask can compare it with timer when it
            // runs.
            timer.j = closeable;
            this.timer = closeable;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void advance() {
        ArrayList queue = this.pending;
        if (queue.isEmpty()) {
            return;
        }
        // A state is on show, so instead of replacing it this starts its early release; advance
        // runs again once that state is cleared.
        if (this.current != null) {
            releaseCurrent(false);
            return;
        }
        RegistrationState state = (RegistrationState) queue.remove(0);
        this.current = state;
        this.startTime = System.currentTimeMillis();
        this.listener.setValue(this.current);
        Ya.t_2 timer = new Ya.t_2();
        AutoCloseable closeable = ImageUtils.collectAsCloseableWithDelay(this.scheduler, 7.0d, new TimeoutTask(this, timer, 0));
        timer.j = closeable;
        this.timer = closeable;
        // Trace with two pending: the first is shown with a 7.0 timer, then this call sees one
        // still waiting and calls releaseCurrent(false), which closes that timer and pauses for
        // about 2.0 before a kind 1 TimeoutTask shows the second; when nothing waits, this returns
        // at once and the 7.0 timer stands.
        advance();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
