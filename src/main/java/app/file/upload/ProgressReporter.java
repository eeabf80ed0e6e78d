/*
 * Turns raw byte counts from a download into FileLoadProgress values and hands them to the
 * progress callback of the TransferTask held in the shared holder. UploadManager builds it with
 * the first Range start as the offset, so the reported numbers count from the file's beginning.
 */
package app.file.upload;

import app.data.FileLoadProgress;
import app.installer.MultiTypeHolder;
import kotlin.jvm.functions.Function1;

public final class ProgressReporter implements request.CardBinder {
    public final int offset;
    public final MultiTypeHolder holder;

    public ProgressReporter(int offset, MultiTypeHolder holder) {
        this.offset = offset;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object loaded, Object total) {
        // Counts are shifted by the offset the transfer started from
        int sent = ((Integer) loaded) + this.offset;
        // For example, offset 1000, loaded 200 and total 500 give sent 1200 and total 1500; a null
        // total stays null.
        Integer totalSize = null;
        if (total != null) {
            totalSize = ((Integer) total) + this.offset;
        }
        FileLoadProgress progress = new FileLoadProgress(sent, totalSize);

        eb.c_2 key = UploadManager.taskProperties[2];
        TransferTask task = (TransferTask) this.holder.getReferenceValue(key);

        // With no task in the holder, or a task without a progress callback, the progress is
        // dropped.
        if (task != null) {
            Function1 progressCallback = task.progress;
            if (progressCallback != null) {
                progressCallback.invoke(progress);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
