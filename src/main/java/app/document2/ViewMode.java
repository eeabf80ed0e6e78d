/*
 * Enumerates five view modes and makes them Parcelable by writing each constant's name as a
 * string, so PANELS writes "PANELS". Reading back goes through the CREATOR field.
 */
package app.document2;

import android.os.Parcel;
import android.os.Parcelable;
import app.coroutine.Intrinsics;

public enum ViewMode implements Parcelable {
    CALENDAR,
    HIERARCHICAL,
    ORGANIZER,
    PANELS,
    PLAIN;

    public static final ViewModeDefaults DEFAULTS = new ViewModeDefaults();

    public static final Parcelable.Creator<ViewMode> CREATOR = new GroupWorkflow(3);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterNotNull("dest", parcel);
        // Only name() is written, so renaming a constant changes the text stored in the parcel.
        parcel.writeString(name());
    }
}
