/*
 * Step variant that reports readiness with a completion flag and a request description, compared
 * by value over both.
 */
package app.step;

import java.util.Objects;

/**
 * The session is ready: whether it is complete, and the description of the request.
 */
public final class SupportStep implements BravaRioStep {
    public final boolean complete;
    public final String description;

    public SupportStep(boolean complete, String description) {
        this.complete = complete;
        this.description = description;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SupportStep)) {
            return false;
        }
        SupportStep that = (SupportStep) other;
        // The boolean test runs first and short-circuits. The description may be null and matches
        // only null, so (true, null) and (false, null) differ.
        return complete == that.complete && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(complete, description);
    }

    @Override
    public String toString() {
        return "SupportStep(" + "complete=" + complete + ", " + "description=" + description + ")";
    }
}
