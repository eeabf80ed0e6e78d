/*
 * Wraps a TextInputModel as a CustomerRow whose equality and hash follow the wrapped model, and
 * whose close does nothing. RecoveryStateHandler reads the model from it for the
 * password-candidate screen.
 */
package ui.passwordrecovery;

import app.selection.TextInputModel;

import kotlin.jvm.internal.Intrinsics;

public final class InputCandidate implements CustomerRow {
    public final TextInputModel model;

    public InputCandidate(TextInputModel model) {
        this.model = model;
    }

    @Override
    public void close() {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InputCandidate && Intrinsics.areEqual(this.model, ((InputCandidate)other).model);
    }

    @Override
    public int hashCode() {
        return this.model.hashCode();
    }

    @Override
    public String toString() {
        return "InputCandidate(model=" + this.model + ")";
    }
}
