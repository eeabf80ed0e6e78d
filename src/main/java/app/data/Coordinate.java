/*
 * Immutable latitude and longitude pair that can be written to an Android Parcel, with value-based
 * equality and hashing over both doubles.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.Intrinsics;

public final class Coordinate implements Parcelable {

    public final double latitude;

    public final double longitude;

    /**
     * Android rebuilds a Parcelable from a Parcel through its public static CREATOR field.
     */
    public static final Creator<Coordinate> CREATOR = new ParcelCreator(0);

    public Coordinate(
            double latitude,
            double longitude
    ) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coordinate)) return false;
        Coordinate coordinate = (Coordinate) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode, so equal coordinates always hash alike.
        return Double.compare(latitude, coordinate.latitude) == 0
                && Double.compare(longitude, coordinate.longitude) == 0;
    }

    @Override
    public int hashCode() {
        var result = Double.hashCode(latitude);
        result = 31 * result + Double.hashCode(longitude);
        return result;
    }

    @Override
    public String toString() {
        return "Coordinate(latitude=" + latitude + ", longitude=" + longitude + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // A Parcel is read back in the order it was written, so any reader must take latitude
        // first, then longitude.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
