/*
 * Wraps one ReadyAnimationModel as a Support variant. Equality, hash and text all defer to that
 * model, so two instances with equal models are interchangeable.
 */
package app.bravario;

import kotlin.jvm.internal.Intrinsics;
import app.selection.ReadyAnimationModel;

public final class ReadyAnimation implements Support {
	
    public final ReadyAnimationModel model;

    public ReadyAnimation(ReadyAnimationModel r) {
        this.model = r;
    }

    public final boolean equals(Object other) {
        if ((other instanceof ReadyAnimation)) {
            
            ReadyAnimation slot = (ReadyAnimation) other;
            if (Intrinsics.areEqual(this.model, slot.model)) {
                return true;
            } else {
            	return false;
            }
            
            
        } else {
            return false;
        }
    }

    /**
     * Calls hashCode on model directly, so model must be non-null here, even though equals accepts
     * a null model through Intrinsics.areEqual.
     */
    public final int hashCode() {
        return this.model.hashCode();
    }

    public final String toString() {

    	StringBuilder m = new StringBuilder();
        m.append("ReadyAnimation(model=");
        m.append(this.model);
        m.append(")");
        
        return m.toString();
    }
}
