/*
 * Parcelable pair of a contractor id and its main info. writeToParcel writes the id string and
 * then lets the main info append its own fields, which the CREATOR has to read back in that order.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.recycler.ParcelCreator;
import kotlin.jvm.internal.Intrinsics;

public final class EdoContractorWithMainInfo implements Parcelable {
    /**
     * The ParcelCreator built with this argument reads back the id first and then the nested main
     * info.
     */
    public static final Parcelable.Creator<EdoContractorWithMainInfo> CREATOR = new ParcelCreator(18);
    public final String contractorId;
    public final EdoContractorMainInfo mainInfo;

    public EdoContractorWithMainInfo(String contractorId, EdoContractorMainInfo edoContractorMainInfo) {
        // Both fields are required here, so writeToParcel and hashCode can call methods on them
        // without guards.
        Intrinsics.checkNotNullParameter(contractorId, "contractorId");
        Intrinsics.checkNotNullParameter(edoContractorMainInfo, "mainInfo");
        this.contractorId = contractorId;
        this.mainInfo = edoContractorMainInfo;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(this.contractorId);
        // mainInfo's fields follow the id directly with no marker. The reader must read the id
        // first and then rebuild EdoContractorMainInfo from the same positions.
        this.mainInfo.writeToParcel(dest, i);
    }

    @Override
    public final String toString() {
        return "EdoContractorWithMainInfo(contractorId=" + this.contractorId + ", mainInfo=" + this.mainInfo + ")";
    }

    @Override
    public final int hashCode() {
        return this.mainInfo.hashCode() + (this.contractorId.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoContractorWithMainInfo)) {
            return false;
        }
        EdoContractorWithMainInfo edoContractorWithMainInfo = (EdoContractorWithMainInfo) other;
        if (!Intrinsics.areEqual(this.contractorId, edoContractorWithMainInfo.contractorId)) {
            return false;
        }
        return Intrinsics.areEqual(this.mainInfo, edoContractorWithMainInfo.mainInfo);
    }
}
