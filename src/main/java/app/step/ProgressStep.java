/*
 * Step variant that wraps a progress event so it can be reported as a step. Equality and hash
 * delegate to the wrapped event.
 */
package app.step;

import java.util.Objects;

/**
 * A progress report of a certificate request subprocess.
 */
public final class ProgressStep implements BravaRioStep {
    public final ProgressEvent event;

    public ProgressStep(ProgressEvent event) {
        this.event = event;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProgressStep)) {
            return false;
        }
        ProgressStep that = (ProgressStep) other;
        // Two steps are equal only when their events are equal by the event's own equals. A null
        // event matches only null.
        return Objects.equals(event, that.event);
    }

    @Override
    public int hashCode() {
        return Objects.hash(event);
    }

    @Override
    public String toString() {
        return "ProgressStep(" + "event=" + event + ")";
    }
}
