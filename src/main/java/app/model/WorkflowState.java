package app.model;

/**
 * The state of the identification workflow the passport reader follows: its current stage.
 * States with the same stage are equal, so a repeated report of a stage changes nothing.
 */
public final class WorkflowState {
    public final android.app.WorkflowState stage;

    public WorkflowState(android.app.WorkflowState stage) {
        this.stage = stage;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WorkflowState && this.stage == ((WorkflowState) other).stage;
    }

    @Override
    public int hashCode() {
        return this.stage == null ? 0 : this.stage.hashCode();
    }

    @Override
    public String toString() {
        return "WorkflowState(stage=" + this.stage + ")";
    }
}
