/*
 * Error for a task deleted on the server, keyed by its int workflow id; message, equality and hash
 * all use that id.
 */
package util;

/**
 * The task has been deleted on the server (HTTP 404 for its id).
 */
public final class MainInfo extends ErrorDetail {
    public final int workflowId;

    public MainInfo(int workflowId) {
        this.workflowId = workflowId;
    }

    @Override
    public String getMessage() {
        return "WorkflowDeleted(workflowId=" + workflowId + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MainInfo)) return false;
        return workflowId == ((MainInfo) other).workflowId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, so two errors for workflow 42 are equal and both hash to 42.
        return workflowId;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
