/*
 * Wraps a ReadyAnimationModel as an AnimationSupport value whose equality, hash and text form come
 * from the model alone, so two wrappers around equal models are interchangeable as keys.
 */
package app.document3;

import app.selection.ReadyAnimationModel;
import kotlin.jvm.internal.Intrinsics;

public final class ReadyAnimation implements support.AnimationSupport {
    public final ReadyAnimationModel model;

    public ReadyAnimation(ReadyAnimationModel readyAnimationModel) {
        this.model = readyAnimationModel;
    }

    @Override
    public final boolean equals(Object obj) {
        // Instances of other AnimationSupport types never compare equal.
        if (obj instanceof ReadyAnimation) {
            // areEqual also treats two null models as equal.
            if (Intrinsics.areEqual(this.model, ((ReadyAnimation) obj).model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.model.hashCode();
    }

    @Override
    public final String toString() {
        return "ReadyAnimation(model=" + this.model + ")";
    }
}
