/*
 * Short, Parcelable form of a contractor: dated status, role, name and three registration codes.
 * writeToParcel has the nested status and role write their own data inline, ahead of the four
 * strings. equals, hashCode and toString follow the same field order.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.anim.ConstraintUtils;
import app.recycler.ParcelCreator;
import android.app.SignerRole;
import kotlin.jvm.internal.Intrinsics;

public final class EdoContractorMainInfo implements Parcelable {
    /**
     * The ParcelCreator built with this argument reads the fields back. It has to follow
     * writeToParcel's exact order.
     */
    public static final Parcelable.Creator<EdoContractorMainInfo> CREATOR = new ParcelCreator(17);
    public final EdoContractorDatedStatus datedStatus;
    public final SignerRole role;
    public final String name;
    public final String inn;
    public final String kpp;
    public final String ogrn;

    public EdoContractorMainInfo(EdoContractorDatedStatus datedStatus, SignerRole role, String name, String inn, String kpp, String ogrn) {
        // datedStatus and role are the only required fields, and writeToParcel and hashCode call
        // methods on both without a guard. The four strings may be null.
        Intrinsics.checkNotNullParameter(datedStatus, "datedStatus");
        Intrinsics.checkNotNullParameter(role, "role");
        this.datedStatus = datedStatus;
        this.role = role;
        this.name = name;
        this.inn = inn;
        this.kpp = kpp;
        this.ogrn = ogrn;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // datedStatus writes first (status name, time flag, time), then role writes its own data,
        // then the four strings follow. No class marker goes in between, so the reader must
        // already know these types and read them in this order.
        this.datedStatus.writeToParcel(parcel, i);
        this.role.writeToParcel(parcel, i);
        // writeString accepts null, so the nullable strings need no presence flag of their own,
        // unlike the time inside datedStatus.
        parcel.writeString(this.name);
        parcel.writeString(this.inn);
        parcel.writeString(this.kpp);
        parcel.writeString(this.ogrn);
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("EdoContractorMainInfo(datedStatus=").append(this.datedStatus).append(", role=").append(this.role).append(", name=").append(this.name).append(", inn=").append(this.inn).append(", kpp=").append(this.kpp).append(", ogrn="), this.ogrn, ")");
    }

    @Override
    public final int hashCode() {
        // Same 31-fold as in the other classes. Example: if the two required fields hash to d and
        // r and all strings are null, the result is d × 31⁵ + r × 31⁴.
        int result = this.datedStatus.hashCode() * 31;
        result = (result + this.role.hashCode()) * 31;
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (result + (this.inn == null ? 0 : this.inn.hashCode())) * 31;
        result = (result + (this.kpp == null ? 0 : this.kpp.hashCode())) * 31;
        return result + (this.ogrn != null ? this.ogrn.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoContractorMainInfo)) {
            return false;
        }
        EdoContractorMainInfo edoContractorMainInfo = (EdoContractorMainInfo) other;
        if (!Intrinsics.areEqual(this.datedStatus, edoContractorMainInfo.datedStatus)) {
            return false;
        }
        // role is compared by reference; the other fields go through the null-safe
        // Intrinsics.areEqual.
        if (this.role != edoContractorMainInfo.role) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, edoContractorMainInfo.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.inn, edoContractorMainInfo.inn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kpp, edoContractorMainInfo.kpp)) {
            return false;
        }
        return Intrinsics.areEqual(this.ogrn, edoContractorMainInfo.ogrn);
    }
}
