/*
 * Region-row item wrapping one MutableAddress. Its text, hash and equality come from the address,
 * but because it is a separate type it never equals an AddressItem holding the same address.
 */
package app.form3;

import kotlin.jvm.internal.Intrinsics;

public final class RegionItem implements Item {
    public final MutableAddress address;

    public RegionItem(MutableAddress address) {
        this.address = address;
    }

    public String toString() {
        return "Region(address=" + this.address + ')';
    }

    public int hashCode() {
        return this.address.hashCode();
    }

    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof RegionItem) && Intrinsics.areEqual(this.address, ((RegionItem) other).address);
        }
        return true;
    }
}
