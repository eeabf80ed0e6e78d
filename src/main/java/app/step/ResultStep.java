/*
 * Step variant that wraps a result event. Two wrappers compare and hash as their events do.
 */
package app.step;

import java.util.Objects;

/**
 * A result of a certificate request subprocess.
 */
public final class ResultStep implements BravaRioStep {
    public final ResultEvent event;

    public ResultStep(ResultEvent event) {
        this.event = event;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResultStep)) {
            return false;
        }
        ResultStep that = (ResultStep) other;
        // Equality falls to the event's equals, so event types without their own equals compare by
        // identity here.
        return Objects.equals(event, that.event);
    }

    @Override
    public int hashCode() {
        return Objects.hash(event);
    }

    @Override
    public String toString() {
        return "ResultStep(" + "event=" + event + ")";
    }
}
