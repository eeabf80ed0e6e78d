/*
 * Mutable holder for one reason entry: an enabled flag, a name, a number, a Day date, info text
 * and an identifier. equals, hashCode and toString all cover the same six fields, so two instances
 * with matching fields compare equal and hash alike.
 */
package app.form3;

import app.coroutine.Intrinsics;
import app.data.Day;

public final class MutableShipReason {
    public boolean enabled;
    public String name;
    public String number;
    public Day date;
    public String info;
    public String identifier;

    public MutableShipReason(boolean enabled, String name, String number, Day day, String info, String identifier) {
        this.enabled = enabled;
        this.name = name;
        this.number = number;
        this.date = day;
        this.info = info;
        this.identifier = identifier;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MutableShipReason)) {
            return false;
        }
        MutableShipReason mutableShipReason = (MutableShipReason) other;
        // The flag is compared directly and every other field goes through Intrinsics.areEqual, in
        // declaration order, stopping at the first mismatch.
        if (this.enabled != mutableShipReason.enabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, mutableShipReason.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, mutableShipReason.number)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, mutableShipReason.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.info, mutableShipReason.info)) {
            return false;
        }
        return Intrinsics.areEqual(this.identifier, mutableShipReason.identifier);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination, with each null field contributing 0, over the
        // same fields equals checks. Because every field is public and mutable, changing one after
        // the object is stored as a hash key or set element changes its hash.
        int hashCode = Boolean.hashCode(this.enabled) * 31;
        String str = this.name;
        int iHashCode = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.number;
        int iHashCode2 = (iHashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        Day day = this.date;
        int iHashCode3 = (iHashCode2 + (day == null ? 0 : day.hashCode())) * 31;
        String str3 = this.info;
        int iHashCode4 = (iHashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.identifier;
        return iHashCode4 + (str4 != null ? str4.hashCode() : 0);
    }

    @Override
    public final String toString() {
        boolean z = this.enabled;
        String str = this.name;
        String str2 = this.number;
        Day day = this.date;
        String str3 = this.info;
        String str4 = this.identifier;
        // The flag is printed under the label isEnabled, not enabled.
        return "MutableShipReason(isEnabled=" + z + ", name=" + str + ", number=" + str2 + ", date=" + day + ", info=" + str3
                + ", identifier=" + str4 + ")";
    }
}
