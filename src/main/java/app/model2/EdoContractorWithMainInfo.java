/*
 * Binds a contractorId to an EdoContractorMainInfo and makes the pair Parcelable. The constructor
 * passes both values to Ya.k_2.e before storing them. writeToParcel writes the id string and then
 * delegates to the main info, so the parcel holds the id followed by the complete
 * EdoContractorMainInfo encoding.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.recycler.ParcelCreator;

public final class EdoContractorWithMainInfo implements Parcelable {
    public static final Parcelable.Creator<EdoContractorWithMainInfo> CREATOR = new ParcelCreator(18);
    public final String contractorId;
    public final EdoContractorMainInfo mainInfo;

    public EdoContractorWithMainInfo(String contractorId, EdoContractorMainInfo edoContractorMainInfo) {
        Ya.k_2.e("contractorId", contractorId);
        Ya.k_2.e("mainInfo", edoContractorMainInfo);
        this.contractorId = contractorId;
        this.mainInfo = edoContractorMainInfo;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        Ya.k_2.e("dest", dest);
        // The id goes first, so a reader has to take this string before decoding the nested main
        // info.
        dest.writeString(this.contractorId);
        this.mainInfo.writeToParcel(dest, i);
    }

    @Override
    public final String toString() {
        return "EdoContractorWithMainInfo(contractorId=" + this.contractorId + ", mainInfo=" + this.mainInfo + ")";
    }

    @Override
    public final int hashCode() {
        // Equivalent to contractorId.hashCode() * 31 + mainInfo.hashCode(). For example, an id
        // hash of 2 and a mainInfo hash of 5 give 67.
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
        if (!Ya.k_2.a(this.contractorId, edoContractorWithMainInfo.contractorId)) {
            return false;
        }
        return Ya.k_2.a(this.mainInfo, edoContractorWithMainInfo.mainInfo);
    }
}
