/*
 * Registration step wrapping an IdentificationStepState such as EnvironmentInfo or
 * PasswordInvalid.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;

public final class Identification implements RegistrationStep {

    public final IdentificationStepState state;

    public Identification(IdentificationStepState state) {
        this.state = state;
    }

    public boolean equals(Object other) {
        if (!(other instanceof Identification)) {
            return false;
        } else {
            IdentificationStepState otherState = ((Identification) other).state;
            // Delegates equality to the wrapped state, so two steps match when their states do.
            return Intrinsics.areEqual(this.state, otherState);
        }
    }

    public int hashCode() {
        // Requires a non-null state.
        return this.state.hashCode();
    }

    public String toString() {
        return "Identification(state=" + this.state + ")";
    }
}
