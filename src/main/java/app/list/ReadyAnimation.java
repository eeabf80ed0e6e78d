/*
 * A list item holding one final ReadyAnimationModel. Equality and hash code depend only on that
 * model, so two items with equal models count as the same item.
 */
package app.list;

import app.selection.ReadyAnimationModel;

import app.coroutine.Intrinsics;

public final class ReadyAnimation implements AnimationItem {
    public final ReadyAnimationModel model;

    public ReadyAnimation(ReadyAnimationModel model) {
        this.model = model;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ReadyAnimation && Intrinsics.areEqual(model, ((ReadyAnimation) other).model);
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
