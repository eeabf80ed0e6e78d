/*
 * Wraps a ReadyAnimationModel as a CustomerRow whose equality, hash and text form all follow the
 * model, and whose close does nothing. RecoveryStateHandler passes the model to the
 * finished-password page.
 */
package ui.passwordrecovery;

import app.selection.ReadyAnimationModel;

import kotlin.jvm.internal.Intrinsics;

public final class ReadyAnimation implements CustomerRow {
    public final ReadyAnimationModel model;

    public ReadyAnimation(ReadyAnimationModel model) {
        this.model = model;
    }

    @Override
    public void close() {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ReadyAnimation && Intrinsics.areEqual(this.model, ((ReadyAnimation)other).model);
    }

    @Override
    public int hashCode() {
        return this.model.hashCode();
    }

    @Override
    public String toString() {
        return "ReadyAnimation(model=" + this.model + ")";
    }
}
