/*
 * Adapts a kotlinx coroutine job to the app's Job interface, so Java callers can cancel launched
 * work without touching coroutine types.
 */
package jobs;

import java.util.concurrent.CancellationException;

/**
 * The coroutine job that {@link AuthenticationKind#launch$default} started.
 */
public final class WorkflowGroup implements Job {
    public final kotlinx.coroutines.Job job;

    public WorkflowGroup(kotlinx.coroutines.Job job) {
        this.job = job;
    }

    @Override
    public void cancel(CancellationException cause) {
        job.cancel(cause);
    }
}
