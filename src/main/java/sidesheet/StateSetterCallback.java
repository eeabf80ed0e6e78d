/*
 * Applies a requested state to a SideSheetBehavior when a command runs, and rejects two states
 * that must not be set from outside. If the behavior still holds a live view reference, the change
 * goes through a StateSetterRunnable. That runnable is posted to the view when its parent has a
 * layout pending and the view is attached; otherwise it runs at once. Without a view, the state is
 * passed directly to the behavior's r method.
 */
package sidesheet;

import app.anim.ConstraintUtils;

import sheet.StateSetterRunnable;

import command.StateCallback;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class StateSetterCallback implements StateCallback {
    public final SideSheetBehavior behavior;
    public final int state;

    public StateSetterCallback(SideSheetBehavior sideSheetBehavior, int state) {
        this.behavior = sideSheetBehavior;
        this.state = state;
    }

    @Override // command.StateCallback
    public final boolean execute(View view) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        // Returns true for every accepted state. States 1 and 2 throw IllegalArgumentException
        // naming DRAGGING or SETTLING respectively.
        if (this.state != 1 && this.state != 2) {
            Reference reference = sideSheetBehavior.p;
            // A null reference and a cleared one both fall through to the direct call below.
            if (reference != null && reference.get() != null) {
                View view2 = (View) sideSheetBehavior.p.get();
                StateSetterRunnable stateSetterRunnable = new StateSetterRunnable(sideSheetBehavior, this.state, 1);
                ViewParent parent = view2.getParent();
                // Wait for a pending layout before applying the state.
                if (parent != null && parent.isLayoutRequested() && view2.isAttachedToWindow()) {
                    view2.post(stateSetterRunnable);
                } else {
                    stateSetterRunnable.run();
                }
            } else {
                sideSheetBehavior.r(this.state);
            }
            return true;
        }
        throw new IllegalArgumentException(ConstraintUtils.concat(new StringBuilder("STATE_"), this.state == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
    }
}
