/*
 * Queued step that acts on one TransferTask for the UploadManager. Kinds 1 and 2 fail the task
 * with CancelReason through failTask. Kind 0 and any other kind append the task to pendingTasks
 * and call startNextTask. FileTaskAction schedules kinds 1 and 2 to cancel a transfer.
 */
package app.file.upload;

import http2.CancelReason;
import kotlin.jvm.functions.Function0;

public final class UploadTaskStep implements Function0 {
    public final int kind;
    public final UploadManager owner;
    public final TransferTask task;

    public UploadTaskStep(UploadManager owner, TransferTask task, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                UploadManager owner = this.owner;
                // Appending keeps the order in which tasks arrived, which startNextTask follows
                // when picking the next task to start.
                owner.pendingTasks.add(this.task);
                owner.startNextTask();
                return kotlin.Unit.INSTANCE;
            case 1:
                CancelReason reason = CancelReason.INSTANCE;
                this.owner.failTask(this.task, reason);
                return kotlin.Unit.INSTANCE;
            case 2:
                reason = CancelReason.INSTANCE;
                this.owner.failTask(this.task, reason);
                return kotlin.Unit.INSTANCE;
            default:
                owner = this.owner;
                owner.pendingTasks.add(this.task);
                owner.startNextTask();
                return kotlin.Unit.INSTANCE;
        }
    }
}
