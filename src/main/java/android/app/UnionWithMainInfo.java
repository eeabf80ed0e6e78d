/*
 * Identifies a union by an integer handle together with its MainInfo, compared and hashed over
 * both, and flattened into a Parcel as the handle followed by the MainInfo layout.
 */
package android.app;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import app.recycler.ParcelCreator;

public final class UnionWithMainInfo implements Parcelable {
    public static final Parcelable.Creator<UnionWithMainInfo> CREATOR = new ParcelCreator(28);
    public final int handle;

    public final MainInfo mainInfo;

    public UnionWithMainInfo(int handle, MainInfo mainInfo) {
        // mainInfo is required up front, so hashCode and writeToParcel may use it without null
        // checks.
        Intrinsics.checkNotNullParameter(mainInfo, "mainInfo");
        this.handle = handle;
        this.mainInfo = mainInfo;
    }

    @Override
    public final int hashCode() {
        // Handle 2 with a MainInfo whose hash is 0 gives Integer.hashCode(2)*31 + 0 = 62.
        return this.mainInfo.hashCode() + (Integer.hashCode(this.handle) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnionWithMainInfo)) {
            return false;
        }
        UnionWithMainInfo unionWithMainInfo = (UnionWithMainInfo) obj;
        return this.handle == unionWithMainInfo.handle && Intrinsics.areEqual(this.mainInfo, unionWithMainInfo.mainInfo);
    }

    @Override
    public final String toString() {
        return "IDPointUnionWithMainInfo(handle=" + this.handle + ", mainInfo=" + this.mainInfo + ")";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // The handle goes first and MainInfo then appends its title and flagged update time, so a
        // reader must take the int before reading the MainInfo layout.
        dest.writeInt(this.handle);
        this.mainInfo.writeToParcel(dest, i);
    }
}
