/*
 * SigningState wrapping an ActivityStep, equal to another External whose substep is equal.
 */
package app.signing.state;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unused")
public final class External implements SigningState {

    public final ActivityStep substep;

    public External(ActivityStep substep) {
        this.substep = substep;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof External && Intrinsics.areEqual(substep, ((External) o).substep);
    }

    @Override
    public final int hashCode() {
        // Needs a non-null substep; equals alone accepts null through Intrinsics.areEqual.
        return substep.hashCode();
    }

    @Override
    public final String toString() {
        return "External(substep=" + substep + ")";
    }
}
