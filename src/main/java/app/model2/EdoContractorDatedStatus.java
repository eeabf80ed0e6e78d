/*
 * Pairs a contractor status with an optional timestamp and makes the pair Parcelable.
 * writeToParcel fixes the layout that the CREATOR has to read back in the same order.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.recycler.ParcelCreator;
import kotlin.jvm.internal.Intrinsics;

public final class EdoContractorDatedStatus implements Parcelable {
    /**
     * The reading side is a ParcelCreator built with this argument. Whatever it reads has to match
     * writeToParcel field for field.
     */
    public static final Parcelable.Creator<EdoContractorDatedStatus> CREATOR = new ParcelCreator(16);
    public final EdoContractorStatus status;
    public final Long time;

    public EdoContractorDatedStatus(EdoContractorStatus status, Long time) {
        // status is required and time may be null, which is why writeToParcel guards only time.
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.time = time;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // status travels as the string returned by name(), not as an object, so whatever reads it
        // must map that string back to a status.
        dest.writeString(this.status.name());
        Long time = this.time;
        // A null time is written as int 0 with no long after it. A set time is written as 1
        // followed by the long, so null survives the round trip.
        if (time == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(time);
        }
    }

    @Override
    public final String toString() {
        return "EdoContractorDatedStatus(status=" + this.status + ", time=" + this.time + ")";
    }

    @Override
    public final int hashCode() {
        int result = this.status.hashCode();
        return result * 31 + (this.time == null ? 0 : this.time.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoContractorDatedStatus)) {
            return false;
        }
        EdoContractorDatedStatus edoContractorDatedStatus = (EdoContractorDatedStatus) other;
        if (this.status != edoContractorDatedStatus.status) {
            return false;
        }
        return Intrinsics.areEqual(this.time, edoContractorDatedStatus.time);
    }
}
