/*
 * Carries a title and an optional update time as a parcelable value; equality and hashing cover
 * both fields, and writeToParcel lays them out in a fixed order that the reading side must follow.
 */
package android.app;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import app.recycler.ParcelCreator;

public final class MainInfo implements Parcelable {
    public static final Parcelable.Creator<MainInfo> CREATOR = new ParcelCreator(27);

    public final String title;

    public final Long updateTime;

    public MainInfo(String title, Long updateTime) {
        this.title = title;
        this.updateTime = updateTime;
    }

    @Override
    public final int hashCode() {
        String str = this.title;
        int hash = (str == null ? 0 : str.hashCode()) * 31;
        Long l = this.updateTime;
        return hash + (l != null ? l.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MainInfo)) {
            return false;
        }
        MainInfo mainInfo = (MainInfo) obj;
        return Intrinsics.areEqual(this.title, mainInfo.title) && Intrinsics.areEqual(this.updateTime, mainInfo.updateTime);
    }

    @Override
    public final String toString() {
        return "IDPointUnionMainInfo(title=" + this.title + ", updateTime=" + this.updateTime + ")";
    }

    @Override
    public final int describeContents() {
        // No file descriptors or other special objects are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(this.title);
        Long l = this.updateTime;
        // A null Long cannot be written directly, so an int flag comes first: 0 for absent, or 1
        // followed by the long; an update time of 42 writes the title, then 1, then 42.
        if (l == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(l.longValue());
        }
    }
}
