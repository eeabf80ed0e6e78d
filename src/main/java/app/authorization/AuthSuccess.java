package app.authorization;

import android.app.DatedState;
import kotlin.jvm.internal.Intrinsics;

/** The authorization went through; {@link #state} is the request's new state. */
public final class AuthSuccess implements AuthResult {
    public final DatedState state;

    public AuthSuccess(DatedState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AuthSuccess && Intrinsics.areEqual(this.state, ((AuthSuccess) obj).state);
    }

    @Override
    public int hashCode() {
        return this.state == null ? 0 : this.state.hashCode();
    }

    @Override
    public String toString() {
        return "AuthSuccess(state=" + this.state + ")";
    }
}
