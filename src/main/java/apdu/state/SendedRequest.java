package apdu.state;

import android.app.DatedState;
import app.coroutine.Intrinsics;

/**
 * Request wrapping one DatedState, compared by that state's value. A null state hashes to 0. Its
 * string form matches SendedEvent's, so logs alone do not tell the two types apart.
 */
public final class SendedRequest implements Request {
    public final DatedState state;

    public SendedRequest(DatedState state) {
        this.state = state;
    }

    @Override
    public final boolean equals(Object other) {
        // Only another SendedRequest can be equal, never a SendedEvent with the same state.
        if (other instanceof SendedRequest) {
            SendedRequest another = (SendedRequest) other;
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
