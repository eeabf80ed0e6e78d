package app.document2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable.Creator of {@link ViewMode}: the parcel holds the constant's name, which is read
 * back with valueOf. kind names the type it was made for.
 */
@SuppressWarnings("rawtypes")
public final class GroupWorkflow implements Parcelable.Creator {
    public final int kind;

    public GroupWorkflow(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return ViewMode.valueOf(parcel.readString());
    }

    @Override
    public Object[] newArray(int size) {
        return new ViewMode[size];
    }
}
