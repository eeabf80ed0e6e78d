/*
 * A single key/value entry of an authentication point, optionally tagged with a CommunicationType,
 * that can be written to and read from a Parcel. Its fields are written in order as key, value, a
 * 0/1 presence flag and then the type's constant name. ParcelCreator kind 1 reads them in the same
 * order.
 */
package app.selection;

import android.os.Parcel;
import android.os.Parcelable;

import app.coroutine.Intrinsics;
import app.hash.StringUtils;

public final class AuthenticationPointInfoItem implements Parcelable {

    /**
     * Kind 1 selects the item branch of the shared creator.
     */
    public static final Parcelable.Creator<AuthenticationPointInfoItem> CREATOR = new ParcelCreator(1 );

    public final String key;
    public final String value;
    public final CommunicationType type;

    public AuthenticationPointInfoItem(String key, String value, CommunicationType communicationType) {
        // Only value is required. key and type may be null.
        Intrinsics.checkNotNullParameter("value", value);
        this.key = key;
        this.value = value;
        this.type = communicationType;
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
        if (!(obj instanceof AuthenticationPointInfoItem)) {
            return false;
        }
        AuthenticationPointInfoItem authenticationPointInfoItem = (AuthenticationPointInfoItem) obj;
        if (!Intrinsics.areEqual(this.key, authenticationPointInfoItem.key)) {
            return false;
        }
        // Enum constants are compared by identity, which is correct for enums.
        return Intrinsics.areEqual(this.value, authenticationPointInfoItem.value) && this.type == authenticationPointInfoItem.type;
    }

    @Override
    public final int hashCode() {
        String key = this.key;
        // The key's hash (0 when null) times 31 is combined with the value through
        // StringUtils.hashCodeSecondString, and then the type's hash is added, or 0 when there is
        // no type.
        int hashCodeSecondString = StringUtils.hashCodeSecondString((key == null ? 0 : key.hashCode()) * 31, 31, this.value);
        CommunicationType communicationType = this.type;
        return hashCodeSecondString + (communicationType != null ? communicationType.hashCode() : 0);
    }

    public final String toString() {
        return "AuthenticationPointInfoItem(key=" + this.key + ", value=" + this.value + ", communication=" + this.type + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter("dest", parcel);
        parcel.writeString(this.key);
        parcel.writeString(this.value);
        CommunicationType communicationType = this.type;
        // The flag tells the reader whether a name follows. A null type writes only 0 and nothing
        // after it.
        if (communicationType == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        // The enum name is written rather than an ordinal. Renaming a constant makes older parcels
        // fail in valueOf with IllegalArgumentException.
        parcel.writeString(communicationType.name());
    }
}
