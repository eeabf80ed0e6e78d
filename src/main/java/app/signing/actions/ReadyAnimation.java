/*
 * A SigningScreenState wrapping one ReadyAnimationModel as an immutable value, whose equality,
 * hash and text form are taken from that model alone.
 */
package app.signing.actions;

import app.selection.ReadyAnimationModel;

import kotlin.jvm.internal.Intrinsics;

public final class ReadyAnimation implements SigningScreenState {
    public final ReadyAnimationModel model;
    
    public ReadyAnimation(ReadyAnimationModel model) {
        this.model = model;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Equal only to another ReadyAnimation whose model Intrinsics.areEqual reports as matching.
        if (obj instanceof ReadyAnimation) {
            ReadyAnimationModel other = ((ReadyAnimation) obj).model;
            return Intrinsics.areEqual(model, other);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Calls hashCode on the model itself, so a null model passed to the constructor makes this
        // throw.
        return model.hashCode();
    }
    
    @Override
    public String toString() {
        return "ReadyAnimation(model=" + model + ")";
    }
}
