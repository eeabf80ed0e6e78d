/*
 * Wraps a PasswordCandidate as a SupportState value that equals another ReceiptAutoCandidateState
 * exactly when the two candidates are equal, and prints that candidate in its text form.
 */
package O8;

import app.password2.PasswordCandidate;
import kotlin.jvm.internal.Intrinsics;

public final class ReceiptAutoCandidateState implements SupportState {
    public final PasswordCandidate model;

    public ReceiptAutoCandidateState(PasswordCandidate model) {
        this.model = model;
    }

    @Override
    public final boolean equals(Object other) {
        boolean isEqual = false;
        if (other instanceof ReceiptAutoCandidateState) {
            PasswordCandidate model = ((ReceiptAutoCandidateState) other).model;
            if (Intrinsics.areEqual(this.model, model)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        // Equal candidates give equal hashes, but a null candidate throws NullPointerException
        // here even though equals accepts a null candidate.
        return model.hashCode();
    }

    @Override
    public final String toString() {
        return "ReceiptAutoCandidate(model=" + model + ")";
    }
}
