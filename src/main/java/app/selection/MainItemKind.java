/*
 * Four main item kinds that travel through a Parcel as their constant name. ParcelCreator kind 2
 * restores them with valueOf, so renaming a constant breaks older parcels.
 */
package app.selection;

import android.os.Parcel;
import android.os.Parcelable;

import app.coroutine.Intrinsics;

public enum MainItemKind implements Parcelable {
    ORGANIZATION,
    QUALIFIED,
    SERVICE,
    TRANSPORT;

    public static final Parcelable.Creator<MainItemKind> CREATOR = new ParcelCreator(2);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter("dest", dest);
        dest.writeString(name());
    }
}
