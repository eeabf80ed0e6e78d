/*
 * Handle for one task in a ScheduledTaskQueue, holding the action to run and its current timer or
 * run future in resource. close delegates to closeHandler, which startTracking sets before handing
 * the task out.
 */
package app.filecache;

import request.Action;

import app.guide.task.ResumeDispatch;

import app.coroutine.Intrinsics;

public final class ScheduledTask implements AutoCloseable {
    public final Action callback;
    public ResumeDispatch closeHandler;
    public AutoCloseable resource;

    public ScheduledTask(Action action) {
        this.callback = action;
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        ResumeDispatch resumeDispatch = this.closeHandler;
        if (resumeDispatch != null) {
            resumeDispatch.cancelScheduled();
        } else {
            // Reached only if closeHandler was never set, which throws instead of closing quietly.
            Intrinsics.g("closeHandler");
            throw null;
        }
    }
}
