/*
 * Immutable pair of a work spec id and an androidx.work Data value held as its progress.
 */
package app.mapper;

public final class WorkProgress {
    public final String workSpecId;
    public final androidx.work.Data progress;

    public WorkProgress(String workSpecId, androidx.work.Data progress) {
        Ya.k_2.e("workSpecId", workSpecId);
        Ya.k_2.e("progress", progress);
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
