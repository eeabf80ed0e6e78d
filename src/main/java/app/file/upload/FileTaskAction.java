/*
 * Cancels a transfer through the UploadManager's queue. It reads the TransferTask back from the
 * shared MultiTypeHolder and, if one is present, schedules an UploadTaskStep that fails it with
 * CancelReason. Kind 0 reads through taskProperties[1] and schedules step kind 2. Other kinds use
 * taskProperties[0] and step kind 1, and both step kinds end in failTask.
 */
package app.file.upload;

import app.installer.MultiTypeHolder;

import authorization.ui.ImageUtils;
import kotlin.jvm.functions.Function0;

public final class FileTaskAction implements Function0 {
    public final int kind;
    public final UploadManager owner;
    public final MultiTypeHolder wtask;

    public FileTaskAction(UploadManager owner, MultiTypeHolder wtask, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.wtask = wtask;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0 -> {
                eb.c_2 key = UploadManager.taskProperties[1];
                TransferTask task = (TransferTask) this.wtask.getReferenceValue(key);
                // When the holder yields no task, nothing is scheduled.
                if (task != null) {
                    UploadManager owner = this.owner;
                    // failTask ignores tasks that are no longer pending, so a cancel that arrives
                    // after the task left the list has no further effect.
                    ImageUtils.collectAsCloseable(owner.queue, new UploadTaskStep(owner, task, 2));
                }
                return kotlin.Unit.INSTANCE;
            }

            default -> {
                eb.c_2 key = UploadManager.taskProperties[0];
                TransferTask task = (TransferTask) this.wtask.getReferenceValue(key);
                if (task != null) {
                    UploadManager owner = this.owner;
                    ImageUtils.collectAsCloseable(owner.queue, new UploadTaskStep(owner, task, 1));
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
