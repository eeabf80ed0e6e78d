package app.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable.Creator of the data package's value types, chosen by kind: 0 reads a
 * {@link Coordinate}, any other kind a {@link Day}. Fields are read in the order their
 * writeToParcel writes them.
 */
@SuppressWarnings("rawtypes")
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (this.kind == 0) {
            double latitude = parcel.readDouble();
            double longitude = parcel.readDouble();
            return new Coordinate(latitude, longitude);
        }
        int year = parcel.readInt();
        int month = parcel.readInt();
        int day = parcel.readInt();
        return new Day(year, month, day);
    }

    @Override
    public Object[] newArray(int size) {
        if (this.kind == 0) {
            return new Coordinate[size];
        }
        return new Day[size];
    }
}
