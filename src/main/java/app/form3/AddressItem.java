/*
 * Immutable list item wrapping one MutableAddress. Its text form, hash and equality all come from
 * that address, so two items with equal addresses compare equal and hash alike.
 */
package app.form3;

import kotlin.jvm.internal.Intrinsics;

public final class AddressItem implements Item {
    public final MutableAddress address;

    public AddressItem(MutableAddress address) {
        this.address = address;
    }

    public String toString() {
        return "Address(address=" + this.address + ')';
    }

    public int hashCode() {
        return this.address.hashCode();
    }

    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof AddressItem) && Intrinsics.areEqual(this.address, ((AddressItem) other).address);
        }
        return true;
    }
}
