/*
 * Models one editable product line: name, unit price, count and unit, an excise amount fixed at
 * construction, a tax rate and three totals. Handlers in this package overwrite single fields and
 * then notify a workflow listener, so one instance is shared between the form and that listener.
 * component1 through component9 expose the fields for destructuring. equals, hashCode and toString
 * take the fields in the constructor's order.
 */
package app.form3;

import app.coroutine.Intrinsics;
import app.model2.TaxRate;
import app.model2.Unit;
import pair.Amount;

public final class MutableProduct {
    /**
     * Only excise is final; every other field can be replaced after construction.
     */
    public final Amount excise;
    public Amount taxAmount;
    public TaxRate taxRate;
    public Amount totalPrice;
    public Amount totalPriceWithoutTax;
    public Double count;
    public Unit unit;
    public String name;
    public Amount price;

    public MutableProduct(String name, Amount price, Double count, Unit unit, Amount excise, TaxRate taxRate, Amount totalPrice, Amount totalPriceWithoutTax, Amount taxAmount) {
        this.name = name;
        this.price = price;
        this.count = count;
        this.unit = unit;
        this.excise = excise;
        this.taxRate = taxRate;
        this.totalPrice = totalPrice;
        this.totalPriceWithoutTax = totalPriceWithoutTax;
        this.taxAmount = taxAmount;
    }

    // component1 to component9 give the constructor's order, for Kotlin destructuring.
    public final String component1() {
        return name;
    }

    public final Amount component2() {
        return price;
    }

    public final Double component3() {
        return count;
    }

    public final Unit component4() {
        return unit;
    }

    public final Amount component5() {
        return excise;
    }

    public final TaxRate component6() {
        return taxRate;
    }

    public final Amount component7() {
        return totalPrice;
    }

    public final Amount component8() {
        return totalPriceWithoutTax;
    }

    public final Amount component9() {
        return taxAmount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MutableProduct)) return false;
        MutableProduct mj = (MutableProduct) obj;
        if (!Intrinsics.areEqual(this.name, mj.name)) return false;
        if (!Intrinsics.areEqual(this.price, mj.price)) return false;
        if (!Intrinsics.areEqual(this.count, mj.count)) return false;
        if (!Intrinsics.areEqual(this.unit, mj.unit)) return false;
        if (!Intrinsics.areEqual(this.excise, mj.excise)) return false;
        // Tax rates are compared with != instead of areEqual, so equality here needs the very same
        // TaxRate instance.
        if (this.taxRate != mj.taxRate) return false;
        if (!Intrinsics.areEqual(this.totalPrice, mj.totalPrice)) return false;
        if (!Intrinsics.areEqual(this.totalPriceWithoutTax, mj.totalPriceWithoutTax)) return false;
        if (!Intrinsics.areEqual(this.taxAmount, mj.taxAmount)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Amount fields add the hash of their long value, count adds Double's hash and the other
        // fields their own hashCode, each null adding 0. A product with only name "A" set starts
        // at 65 and is multiplied by 31 eight more times; int overflow just wraps.
        int result = 0;
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        result = 31 * result + (this.price == null ? 0 : Long.hashCode(this.price.value));
        result = 31 * result + (this.count == null ? 0 : this.count.hashCode());
        result = 31 * result + (this.unit == null ? 0 : this.unit.hashCode());
        result = 31 * result + (this.excise == null ? 0 : Long.hashCode(this.excise.value));
        result = 31 * result + (this.taxRate == null ? 0 : this.taxRate.hashCode());
        result = 31 * result + (this.totalPrice == null ? 0 : Long.hashCode(this.totalPrice.value));
        result = 31 * result + (this.totalPriceWithoutTax == null ? 0 : Long.hashCode(this.totalPriceWithoutTax.value));
        result = 31 * result + (this.taxAmount == null ? 0 : Long.hashCode(this.taxAmount.value));
        return result;
    }

    @Override
    public String toString() {
        // Writes every field in constructor order as name=value pairs, printing null for unset
        // values.
        StringBuilder sb = new StringBuilder();
        sb.append("MutableProduct(name=").append(this.name).append(", price=").append(this.price);
        sb.append(", count=").append(this.count).append(", unit=").append(this.unit);
        sb.append(", excise=").append(this.excise).append(", taxRate=").append(this.taxRate);
        sb.append(", totalPrice=").append(this.totalPrice).append(", totalPriceWithoutTax=");
        sb.append(this.totalPriceWithoutTax).append(", taxAmount=").append(this.taxAmount).append(")");
        return sb.toString();
    }
}
