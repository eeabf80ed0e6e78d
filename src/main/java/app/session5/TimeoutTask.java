/*
 * Runs when a delayed task posted by JobQueue fires, and acts only if the queue's timer is still
 * that task's closeable, so a timer that was closed or replaced does nothing. Kind 0, the display
 * timer, clears the shown state without showing the next one. Any other kind, the pause timer,
 * also clears paused and calls advance.
 */
package app.session5;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TimeoutTask implements Function0 {
    public final int kind;
    public final JobQueue queue;
    public final Ya.t_2 timer;

    public TimeoutTask(JobQueue queue, Ya.t_2 timer, int kind) {
        this.kind = kind;
        this.queue = queue;
        this.timer = timer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                JobQueue queue = this.queue;
                AutoCloseable autoCloseable = queue.timer;
                Ya.t_2 resultHolder = this.timer;
                // j is set just after posting; a task that ran before that would find it null and
                // throw.
                if (resultHolder.j == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timer");
                    throw null;
                }
                if (autoCloseable == resultHolder.j) {
                    queue.timer = null;
                    queue.current = null;
                    queue.startTime = 0L;
                    queue.listener.setValue(null);
                    // Waiting states stay in pending until something calls advance.
                    queue.pending.isEmpty();
                }
                return kotlin.Unit.INSTANCE;
            default:
                JobQueue queue2 = this.queue;
                AutoCloseable autoCloseable2 = queue2.timer;
                Ya.t_2 resultHolder2 = this.timer;
                if (resultHolder2.j == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timer");
                    throw null;
                }
                if (autoCloseable2 == resultHolder2.j) {
                    queue2.timer = null;
                    // Clearing paused lets the next non-forced releaseCurrent close timers again.
                    queue2.paused = false;
                    queue2.current = null;
                    queue2.startTime = 0L;
                    queue2.listener.setValue(null);
                    queue2.advance();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
