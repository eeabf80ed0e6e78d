/*
 * Step variant with a single availability flag, compared by value, so only two distinct steps
 * exist up to equality.
 */
package app.step;

import java.util.Objects;

/**
 * Whether the subprocess can go on.
 */
public final class AvailabilityStep implements BravaRioStep {
    public final boolean available;

    public AvailabilityStep(boolean available) {
        this.available = available;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AvailabilityStep)) {
            return false;
        }
        AvailabilityStep that = (AvailabilityStep) other;
        return available == that.available;
    }

    @Override
    public int hashCode() {
        // Objects.hash yields 31 plus the Boolean's hash, which stays consistent with equals.
        return Objects.hash(available);
    }

    @Override
    public String toString() {
        return "AvailabilityStep(" + "available=" + available + ")";
    }
}
