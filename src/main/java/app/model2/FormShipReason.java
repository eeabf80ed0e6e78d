/*
 * Immutable record of the basis for a shipment: a named document with its number, date, free-text
 * info and an identifier. All five fields are nullable and are only stored. Equality, hashing and
 * the text form are derived field by field.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

import app.data.Day;

public final class FormShipReason {

	public final String name;

	public final String number;

	public final Day date;

	public final String info;

	public final String identifier;

	/**
	 * Builds a reason with every field null.
	 */
	public FormShipReason() {
		this(null, null, null, null, null);
	}

	public FormShipReason(String name, String number, Day date, String info, String identifier) {
		this.name = name;
		this.number = number;
		this.date = date;
		this.info = info;
		this.identifier = identifier;
	}

	/**
	 * Two reasons are equal only when all five fields match, and a null matches only another null.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof FormShipReason))
			return false;

		FormShipReason other = (FormShipReason) o;

		String name = other.name;

		if (!Intrinsics.areEqual(this.name, name))
			return false;

		if (!Intrinsics.areEqual(number, other.number))
			return false;
		if (!Intrinsics.areEqual(date, other.date))
			return false;
		if (!Intrinsics.areEqual(info, other.info))
			return false;
		if (!Intrinsics.areEqual(identifier, other.identifier))
			return false;
		return true;
	}

	/**
	 * Uses the same 31-multiplier scheme as the other form models, with each null field
	 * contributing 0. The identifier is added last, without a further multiply.
	 */
	@Override
	public final int hashCode() {
		String name = this.name;
		int result = 0;
		result = (name == null ? 0 : name.hashCode()) * 31;

		String number = this.number;
		result = (result + (number == null ? 0 : number.hashCode())) * 31;
		Day date = this.date;
		result = (result + (date == null ? 0 : date.hashCode())) * 31;
		String info = this.info;
		result = (result + (info == null ? 0 : info.hashCode())) * 31;
		String identifier = this.identifier;
		result += (identifier == null ? 0 : identifier.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		return "EdoFormShipReason(name=" + name + ", number=" + number + ", date=" + date + ", info=" + info + ", identifier=" + identifier + ")";
	}
}
