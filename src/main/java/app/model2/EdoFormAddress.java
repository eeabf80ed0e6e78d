/*
 * Parcelable postal address made of nine nullable strings, from zipCode down to apartment.
 * writeToParcel and the CREATOR share one fixed order, and equals, hashCode and toString follow
 * that same order.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.anim.ConstraintUtils;
import app.recycler.ParcelCreator;
import kotlin.jvm.internal.Intrinsics;

public final class EdoFormAddress implements Parcelable {
    /**
     * The ParcelCreator built with this argument reads the nine strings back in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<EdoFormAddress> CREATOR = new ParcelCreator(19);
    public final String zipCode;
    public final String regionCode;
    public final String district;
    public final String city;
    public final String locality;
    public final String street;
    public final String building;
    public final String corps;
    public final String apartment;

    public EdoFormAddress() {
        // Builds an empty address with every part null. Such an instance hashes to 0 and equals
        // any other all-null address.
        this(null, null, null, null, null, null, null, null, null);
    }

    public EdoFormAddress(String zipCode, String regionCode, String district, String city, String locality, String street, String building, String corps, String apartment) {
        this.zipCode = zipCode;
        this.regionCode = regionCode;
        this.district = district;
        this.city = city;
        this.locality = locality;
        this.street = street;
        this.building = building;
        this.corps = corps;
        this.apartment = apartment;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // Writes nine strings in declaration order with no count and no flags; writeString takes
        // null as is. The reader must read exactly nine strings in this order, so adding, removing
        // or reordering a field means changing both sides together.
        dest.writeString(this.zipCode);
        dest.writeString(this.regionCode);
        dest.writeString(this.district);
        dest.writeString(this.city);
        dest.writeString(this.locality);
        dest.writeString(this.street);
        dest.writeString(this.building);
        dest.writeString(this.corps);
        dest.writeString(this.apartment);
    }

    @Override
    public final String toString() {
        // The builder holds everything up to "apartment="; the apartment value and the closing
        // parenthesis go to ConstraintUtils.appendAndGet.
        return ConstraintUtils.appendAndGet(new StringBuilder("EdoFormAddress(zipCode=").append(this.zipCode).append(", regionCode=").append(this.regionCode).append(", district=").append(this.district).append(", city=").append(this.city).append(", locality=").append(this.locality).append(", street=").append(this.street).append(", building=").append(this.building).append(", corps=").append(this.corps).append(", apartment="), this.apartment, ")");
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash, and a null adds 0. Example:
        // with only apartment set to "a", every earlier step stays 0 and the result is
        // "a".hashCode() = 97. Fields set earlier get multiplied by higher powers of 31, which can
        // wrap in int arithmetic.
        int result = this.zipCode == null ? 0 : this.zipCode.hashCode();
        result = result * 31 + (this.regionCode == null ? 0 : this.regionCode.hashCode());
        result = result * 31 + (this.district == null ? 0 : this.district.hashCode());
        result = result * 31 + (this.city == null ? 0 : this.city.hashCode());
        result = result * 31 + (this.locality == null ? 0 : this.locality.hashCode());
        result = result * 31 + (this.street == null ? 0 : this.street.hashCode());
        result = result * 31 + (this.building == null ? 0 : this.building.hashCode());
        result = result * 31 + (this.corps == null ? 0 : this.corps.hashCode());
        return result * 31 + (this.apartment != null ? this.apartment.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoFormAddress)) {
            return false;
        }
        EdoFormAddress edoFormAddress = (EdoFormAddress) other;
        // Every field uses the null-safe Intrinsics.areEqual, so null parts match only other null
        // parts.
        if (!Intrinsics.areEqual(this.zipCode, edoFormAddress.zipCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.regionCode, edoFormAddress.regionCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.district, edoFormAddress.district)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.city, edoFormAddress.city)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.locality, edoFormAddress.locality)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.street, edoFormAddress.street)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.building, edoFormAddress.building)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.corps, edoFormAddress.corps)) {
            return false;
        }
        return Intrinsics.areEqual(this.apartment, edoFormAddress.apartment);
    }
}
