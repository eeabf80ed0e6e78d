/*
 * Keeps three totals of a document (total, total without tax and tax) as nullable Amount values
 * that can be replaced in place. Equality, hashing and printing cover all three in the same order.
 */
package app.form3;

import app.coroutine.Intrinsics;
import pair.Amount;

public final class MutablePrice {
    public Amount totalPrice;
    public Amount totalPriceWithoutTax;
    public Amount taxAmount;

    /**
     * Arguments are taken in field order: total, total without tax, tax.
     */
    public MutablePrice(Amount amount1, Amount amount2, Amount amount3) {
        totalPrice = amount1;
        totalPriceWithoutTax = amount2;
        taxAmount = amount3;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof MutablePrice)) return false;
        MutablePrice mv = (MutablePrice) object;
        if (!Intrinsics.areEqual(totalPrice, mv.totalPrice)) return false;
        if (!Intrinsics.areEqual(totalPriceWithoutTax, mv.totalPriceWithoutTax)) return false;
        if (!Intrinsics.areEqual(taxAmount, mv.taxAmount)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each amount contributes the hash of its long value field rather than the Amount's own
        // hashCode; a null amount contributes 0, so three nulls hash to 0.
        result = 31 * result + (totalPrice == null ? 0 : Long.hashCode(totalPrice.value));
        result = 31 * result + (totalPriceWithoutTax == null ? 0 : Long.hashCode(totalPriceWithoutTax.value));
        result = 31 * result + (taxAmount == null ? 0 : Long.hashCode(taxAmount.value));
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MutablePrice(totalPrice=").append(totalPrice).append(", totalPriceWithoutTax=")
                .append(totalPriceWithoutTax).append(", taxAmount=").append(taxAmount).append(")");
        return sb.toString();
    }
}
