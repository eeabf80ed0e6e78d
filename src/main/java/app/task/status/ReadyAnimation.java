/*
 * Wraps a ReadyAnimationModel as a value: two instances are equal when their models are equal, and
 * the hash and text come from the model.
 */
package app.task.status;

import kotlin.jvm.internal.Intrinsics;

import app.selection.ReadyAnimationModel;

public final class ReadyAnimation implements DimensionUtils {

    public final ReadyAnimationModel model;

    public ReadyAnimation(ReadyAnimationModel readyAnimationModel) {
        this.model = readyAnimationModel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ReadyAnimation) {
            // areEqual treats two null models as equal.
            if (Intrinsics.areEqual(model, ((ReadyAnimation) obj).model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return model.hashCode();
    }

    @Override
    public final String toString() {
        return "ReadyAnimation(model=" + model + ")";
    }
}
