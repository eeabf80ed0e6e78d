/*
 * Immutable candidate state that wraps a ready-animation model and compares, hashes and prints
 * only through that model, so instances built from equal models are interchangeable in equality
 * checks and as map keys.
 */
package app.signing;

import app.coroutine.Intrinsics;

import app.selection.ReadyAnimationModel;

public final class ReadyAnimation implements CandidateState {
    public final ReadyAnimationModel model;

    public ReadyAnimation(ReadyAnimationModel model) {
        this.model = model;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ReadyAnimation)) {
            return false;
        }
        ReadyAnimation that = (ReadyAnimation) other;
        return Intrinsics.areEqual(this.model, that.model);
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException when model is null.
        return model.hashCode();
    }

    @Override
    public final String toString() {
        return "ReadyAnimation(model=" + model + ")";
    }
}
