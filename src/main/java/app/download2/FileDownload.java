/*
 * Holds the state of one transfer item: its path, source file and progress listener, two handle
 * slots, a cancel action that close runs if set, and a six-slot retry counter array with a moving
 * index.
 */
package app.download2;

import app.data.FileHandle2;
import app.workflow2.WorkflowStep;
import kotlin.jvm.internal.Intrinsics;

public final class FileDownload implements AutoCloseable {
    public static final Integer[] CHUNK_SIZES = {64, 128, 256, 512, 1024, 2048};
    public final String filePath;
    public final FileHandle2 sourceFile;
    public final WorkflowStep progressListener;

    public AutoCloseable transferHandle;
    public AutoCloseable pendingHandle;

    public SwitchTask cancelAction;

    public final Integer[] retryCounts = new Integer[6];
    /**
     * Index into retryCounts. It starts at slot 2, and the constructor zeroes all six counts.
     */
    public int retryIndex = 2;

    public FileDownload(String filePath, FileHandle2 sourceFile, WorkflowStep progressListener) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(sourceFile, "sourceFile");
        this.filePath = filePath;
        this.sourceFile = sourceFile;
        this.progressListener = progressListener;
        int count = 6;
        for (int i = 0; i < count; i++) {
            retryCounts[i] = 0;
        }
    }

    @Override
    public final void close() {
        SwitchTask action = cancelAction;
        if (action != null) {
            action.run();
        }
    }
}
