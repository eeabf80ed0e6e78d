/*
 * Keeps a side sheet's integer state across saving and restoring of view state, alongside whatever
 * the superclass saves.
 */
package sidesheet;

import parcel.SavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new SavedStateCreator(8);
    public final int state;

    public SideSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Read only after the superclass has consumed its part of the parcel, matching
        // writeToParcel, which writes the int after super.writeToParcel.
        this.state = parcel.readInt();
    }

    @Override // androidx.customview.view.AbsSavedState
    public final void writeToParcel(Parcel out, int flag) {
        super.writeToParcel(out, flag);
        out.writeInt(this.state);
    }

    /**
     * Starts from AbsSavedState.EMPTY_STATE and copies only the behavior's state.
     */
    public SideSheetSavedState(SideSheetBehavior<?> sideSheetBehavior) {
        super(AbsSavedState.EMPTY_STATE);
        this.state = sideSheetBehavior.getState();
    }
}
