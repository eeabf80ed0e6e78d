package util;

/**
 * The task has been deleted on the server.
 */
public final class MainInfo extends ErrorDetail {

    public MainInfo() {
    }

    @Override
    public String getMessage() {
        return "WorkflowDeleted";
    }

    @Override
    public String toString() {
        return "WorkflowDeleted";
    }
}
