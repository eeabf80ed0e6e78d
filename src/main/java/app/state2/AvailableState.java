/*
 * Immutable state value carrying a call time and compared by that time alone. Equal instances hash
 * alike: callTime 5 gives hash 5 and prints as Available(callTime=5).
 */
package app.state2;

public final class AvailableState implements AutoinformerState {
    public final long callTime;

    public AvailableState(long callTime) {
        this.callTime = callTime;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof AvailableState) {
            if (this.callTime == ((AvailableState) other).callTime) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.callTime);
    }

    @Override
    public final String toString() {
        return "Available(callTime=" + this.callTime + ')';
    }
}
