package app.room;

import kotlinx.coroutines.Job;

/**
 * A dialog shown while a job runs; DispatchAction's predicate kind asks whether that job is done.
 */
public final class MessageDialog {
    public final Job job;

    public MessageDialog(Job job) {
        this.job = job;
    }
}
