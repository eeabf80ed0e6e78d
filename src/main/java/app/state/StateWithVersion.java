package app.state;

import android.app.WorkflowState;
import java.util.Objects;

/**
 * The identification state of the account with the version it was answered for; the version is
 * null when the server did not report a result.
 */
public final class StateWithVersion {
    public final WorkflowState state;
    public final String version;

    public StateWithVersion(WorkflowState state, String version) {
        this.state = state;
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StateWithVersion)) {
            return false;
        }
        StateWithVersion that = (StateWithVersion) other;
        return Objects.equals(state, that.state)
                && Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(state, version);
    }

    @Override
    public String toString() {
        return "StateWithVersion(" + "state=" + state + ", " + "version=" + version + ")";
    }
}
