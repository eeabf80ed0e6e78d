/* Stand-in for a Play services internal (telemetry data sent to the service), which no public API reaches. */
package parcel;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** A telemetry record: an API version and the method calls it counts, written to a parcel in that order. */
public class ParcelableValue {
    public final int version;
    public final List<Integer> methodKeys;

    public ParcelableValue(int version, List<Integer> methodKeys) {
        this.version = version;
        this.methodKeys = methodKeys == null ? new ArrayList<>() : methodKeys;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(version);
        parcel.writeInt(methodKeys.size());
        for (Integer key : methodKeys) {
            parcel.writeInt(key);
        }
    }
}
