package sidesheet;

import app.anim.ConstraintUtils;

import command.StateCallback;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class StateSetterCallback implements StateCallback {
    public final SideSheetBehavior behavior;
    public final int state;

    public StateSetterCallback(SideSheetBehavior sideSheetBehavior, int state) {
        this.behavior = sideSheetBehavior;
        this.state = state;
    }

    /**
     * States 1 and 2 are rejected with IllegalArgumentException, and every other state returns
     * true. The behavior applies the state after a pending layout of its sheet.
     */
    @Override // command.StateCallback
    public final boolean execute(View view) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        if (this.state != 1 && this.state != 2) {
            sideSheetBehavior.setState(this.state);
            return true;
        }
        throw new IllegalArgumentException(ConstraintUtils.appendAndGet(new StringBuilder("STATE_"), this.state == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
    }
}
