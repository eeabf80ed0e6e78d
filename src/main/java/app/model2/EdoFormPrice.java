/*
 * Value type holding three optional Amount totals: full price, price without tax and tax. Equality
 * goes through each Amount's equals, and hashing goes through each Amount's value.
 */
package app.model2;

import pair.Amount;
import kotlin.jvm.internal.Intrinsics;

public final class EdoFormPrice {
    public final Amount totalPrice;
    public final Amount totalPriceWithoutTax;
    public final Amount taxAmount;

    /**
     * All three amounts may be null, and equals and hashCode handle each null case separately.
     */
    public EdoFormPrice(Amount totalPrice, Amount totalPriceWithoutTax, Amount taxAmount) {
        this.totalPrice = totalPrice;
        this.totalPriceWithoutTax = totalPriceWithoutTax;
        this.taxAmount = taxAmount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoFormPrice)) {
            return false;
        }
        EdoFormPrice edoFormPrice = (EdoFormPrice) other;
        // Amounts are compared with the null-safe Intrinsics.areEqual, which defers to Amount's
        // own equals.
        if (!Intrinsics.areEqual(this.totalPrice, edoFormPrice.totalPrice)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.totalPriceWithoutTax, edoFormPrice.totalPriceWithoutTax)) {
            return false;
        }
        return Intrinsics.areEqual(this.taxAmount, edoFormPrice.taxAmount);
    }

    @Override
    public final String toString() {
        return "EdoFormPrice(totalPrice=" + this.totalPrice + ", totalPriceWithoutTax=" + this.totalPriceWithoutTax + ", taxAmount=" + this.taxAmount + ")";
    }

    @Override
    public final int hashCode() {
        Amount totalPrice = this.totalPrice;
        // Each Amount is hashed through Long.hashCode of its value field rather than
        // Amount.hashCode. Example: totalPrice with value 100 and the other two null gives 100 ×
        // 31 = 3100, then 3100 × 31 = 96,100, plus 0.
        int result = (totalPrice == null ? 0 : Long.hashCode(totalPrice.value)) * 31;
        Amount totalPriceWithoutTax = this.totalPriceWithoutTax;
        result = (result + (totalPriceWithoutTax == null ? 0 : Long.hashCode(totalPriceWithoutTax.value))) * 31;
        Amount taxAmount = this.taxAmount;
        return result + (taxAmount != null ? Long.hashCode(taxAmount.value) : 0);
    }
}
