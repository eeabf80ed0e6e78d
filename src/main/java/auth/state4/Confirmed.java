/*
 * Status wrapping a confirmed DatedState; two Confirmed values are equal when their states are
 * equal under a null-safe comparison, and the hash code and text form come from the same state.
 */
package auth.state4;

import android.app.DatedState;
import kotlin.jvm.internal.Intrinsics;

/**
 * Подтвержденное состояние
 */
public final class Confirmed implements AuthStatus {

    /**
     * Состояние процесса с датой
     */
    public final DatedState state;

    public Confirmed(DatedState state) {
        this.state = state;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Confirmed && Intrinsics.areEqual(state, ((Confirmed) other).state);
    }

    @Override
    public final int hashCode() {
        return state.hashCode();
    }

    @Override
    public final String toString() {
        return "Confirmed(state=" + state + ')';
    }

}
