/*
 * Holds a named point with a required coordinate, an optional phone number and a list of key/value
 * items, and moves it through an Android Parcel. writeToParcel writes the name, coordinate, phone,
 * the item count and then each item in list order. ParcelCreator kind 0 reads the same fields back
 * in that order, so the two must change together. equals and hashCode cover all four fields.
 */
package app.selection;

import android.os.Parcel;
import android.os.Parcelable;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;
import app.data.Coordinate;

import java.util.ArrayList;
import java.util.Iterator;

public final class AuthenticationPointInfo implements Parcelable {

    /**
     * Kind 0 selects the AuthenticationPointInfo branch of the shared creator.
     */
    public static final Parcelable.Creator<AuthenticationPointInfo> CREATOR = new ParcelCreator(0 );

    public final String name;
    public final Coordinate coordinate;
    public final String phoneNumber;
    /**
     * Must be non-null, because equals, hashCode and writeToParcel call methods on it directly.
     */
    public final ArrayList<AuthenticationPointInfoItem> items;

    public AuthenticationPointInfo(String name, Coordinate coordinate, String phoneNumber, ArrayList<AuthenticationPointInfoItem> items) {
        Intrinsics.checkNotNullParameter("coordinate", coordinate);
        this.name = name;
        this.coordinate = coordinate;
        this.phoneNumber = phoneNumber;
        this.items = items;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthenticationPointInfo)) {
            return false;
        }
        AuthenticationPointInfo authenticationPointInfo = (AuthenticationPointInfo) obj;
        return Intrinsics.areEqual(this.name, authenticationPointInfo.name) && Intrinsics.areEqual(this.coordinate, authenticationPointInfo.coordinate) && Intrinsics.areEqual(this.phoneNumber, authenticationPointInfo.phoneNumber) && this.items.equals(authenticationPointInfo.items);
    }

    public final int hashCode() {
        String name = this.name;
        // Hash is ((h(name)·31 + h(coordinate))·31 + h(phone))·31 + h(items), where a null name or
        // phone contributes 0.
        int hashCode = (name == null ? 0 : name.hashCode()) * 31;
        hashCode = (this.coordinate.hashCode() + hashCode) * 31;
        String phoneNumber = this.phoneNumber;
        hashCode = (hashCode + (phoneNumber != null ? phoneNumber.hashCode() : 0)) * 31;
        return this.items.hashCode() + hashCode;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AuthenticationPointInfo(name=");
        sb.append(this.name);
        sb.append(", coordinate=");
        sb.append(this.coordinate);
        sb.append(", phoneNumber=");
        sb.append(this.phoneNumber);
        sb.append(", items=");
        return ConstraintUtils.appendListAndGet(sb, this.items, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter("dest", parcel);
        parcel.writeString(this.name);
        parcel.writeParcelable(this.coordinate, i);
        parcel.writeString(this.phoneNumber);
        ArrayList<AuthenticationPointInfoItem> arrayList = this.items;
        // The count goes before the items so that the reader knows how many item records to read.
        parcel.writeInt(arrayList.size());
        Iterator<AuthenticationPointInfoItem> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().writeToParcel(parcel, i);
        }
    }
}
