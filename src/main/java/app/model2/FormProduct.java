/*
 * Immutable value holder for one product line of a form: name, unit price, quantity, unit, excise,
 * tax rate and the derived totals. Every field is public, final and may be null. The class
 * computes nothing itself and only stores what its constructor receives. Its equals, hashCode and
 * toString give it value semantics, so instances can be compared, used as map keys or logged.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

public final class FormProduct {

	public final String name;

	public final pair.Amount price;    // цена

	/**
	 * Boxed so that an absent quantity can be kept as null rather than zero.
	 */
	public final Double count;

	public final Unit unit;

	public final pair.Amount excise;

	public final TaxRate taxRate;

	public final pair.Amount totalPrice;

	public final pair.Amount totalPriceWithoutTax;    // без учёта налога

	public final pair.Amount taxAmount;   // сумма налога

	/**
	 * Produces an empty product with every field null, usable before real values are known.
	 */
	public FormProduct() {
		this(null, null, null, null, null, null, null, null, null);
	}

	public FormProduct(String name, pair.Amount price, Double count, Unit unit, pair.Amount excise, TaxRate taxRate, pair.Amount totalPrice, pair.Amount totalPriceWithoutTax, pair.Amount taxAmount) {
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

	/**
	 * Compares all nine fields in declaration order, with two nulls counting as equal. The tax
	 * rate alone is compared by reference, so distinct TaxRate objects make products unequal even
	 * if they look alike.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof FormProduct))
			return false;

		FormProduct other = (FormProduct) o;

		String name = other.name;

		if (!Intrinsics.areEqual(this.name, name))
			return false;

		if (!Intrinsics.areEqual(price, other.price))
			return false;
		if (!Intrinsics.areEqual((Object) count, other.count))
			return false;
		if (!Intrinsics.areEqual(unit, other.unit))
			return false;
		if (!Intrinsics.areEqual(excise, other.excise))
			return false;
		if (taxRate != other.taxRate)
			return false;
		if (!Intrinsics.areEqual(totalPrice, other.totalPrice))
			return false;
		if (!Intrinsics.areEqual(totalPriceWithoutTax, other.totalPriceWithoutTax))
			return false;
		if (!Intrinsics.areEqual(taxAmount, other.taxAmount))
			return false;
		return true;
	}

	/**
	 * Folds the nine fields with multiplier 31, and a null field adds 0. For each Amount only its
	 * value field is hashed, so an all-null product hashes to 0.
	 */
	@Override
	public final int hashCode() {
		String name = this.name;
		int result = 0;
		result = (name == null ? 0 : name.hashCode()) * 31;

		pair.Amount price = this.price;
		result = (result + (price == null ? 0 : Long.hashCode(price.value))) * 31;
		Double count = this.count;
		result = (result + (count == null ? 0 : count.hashCode())) * 31;
		Unit unit = this.unit;
		result = (result + (unit == null ? 0 : unit.hashCode())) * 31;
		pair.Amount excise = this.excise;
		result = (result + (excise == null ? 0 : Long.hashCode(excise.value))) * 31;
		TaxRate taxRate = this.taxRate;
		result = (result + (taxRate == null ? 0 : taxRate.hashCode())) * 31;
		pair.Amount totalPrice = this.totalPrice;
		result = (result + (totalPrice == null ? 0 : Long.hashCode(totalPrice.value))) * 31;
		pair.Amount totalPriceWithoutTax = this.totalPriceWithoutTax;
		result = (result + (totalPriceWithoutTax == null ? 0 : Long.hashCode(totalPriceWithoutTax.value))) * 31;
		pair.Amount taxAmount = this.taxAmount;
		result += (taxAmount == null ? 0 : Long.hashCode(taxAmount.value));
		return result;
	}

	/**
	 * The output is prefixed with EdoFormProduct rather than the class name, which matters when
	 * searching logs.
	 */
	@Override
	public final String toString() {
		return "EdoFormProduct(name=" + name + ", price=" + price + ", count=" + count + ", unit=" + unit + ", excise=" + excise + ", taxRate=" + taxRate + ", totalPrice=" + totalPrice + ", totalPriceWithoutTax=" + totalPriceWithoutTax + ", taxAmount=" + taxAmount + ")";
	}
}
