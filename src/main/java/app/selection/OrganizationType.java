package app.selection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of certificate being issued: an organization's, a qualified one, a service's, or a
 * transport reissue. The issuing view model picks its factories by this declaration order.
 * Parceled by constant name.
 */
public enum OrganizationType implements Parcelable {
    ORGANIZATION,
    QUALIFIED,
    SERVICE,
    TRANSPORT;

    public static final Parcelable.Creator<OrganizationType> CREATOR = new Parcelable.Creator<OrganizationType>() {
        @Override
        public OrganizationType createFromParcel(Parcel source) {
            return OrganizationType.valueOf(source.readString());
        }

        @Override
        public OrganizationType[] newArray(int size) {
            return new OrganizationType[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
