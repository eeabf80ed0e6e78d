/*
 * Event wrapping one DatedState, compared by that state's value. A null state hashes to 0. Its
 * string form matches SendedRequest's, so logs alone do not tell the two types apart.
 */
package apdu.state;

import android.app.DatedState;
import app.coroutine.Intrinsics;

public final class SendedEvent implements Event {
    public final DatedState state;

    public SendedEvent(DatedState state) {
        this.state = state;
    }

    @Override
    public final boolean equals(Object other) {
        // Only another SendedEvent can be equal, never a SendedRequest with the same state.
        if (other instanceof SendedEvent) {
            SendedEvent another = (SendedEvent) other;
            if (Intrinsics.areEqual(this.state, another.state)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        DatedState state = this.state;
        return state != null ? state.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "Sended(state=" + this.state + ")";
    }
}
