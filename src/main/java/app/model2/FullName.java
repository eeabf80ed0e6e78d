/*
 * Holds a person's first, last and middle name as three nullable strings, with value equality over
 * all three.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

public final class FullName {

	public final String firstName;

	public final String lastName;

	public final String middleName;

	public FullName(String firstName, String lastName, String middleName) {

		this.firstName = firstName;
		this.lastName = lastName;
		this.middleName = middleName;

	}

	/**
	 * The fields are compared in the order first, last, middle, and any mismatch returns false at
	 * once.
	 */
	@Override
	public final boolean equals(Object o) {

		if (this == o)
			return true;

		if (!(o instanceof FullName))
			return false;

		FullName other = (FullName) o;

		String firstName = other.firstName;

		if (!Intrinsics.areEqual(this.firstName, firstName))
			return false;

		if (!Intrinsics.areEqual(lastName, other.lastName))
			return false;

		if (!Intrinsics.areEqual(middleName, other.middleName))
			return false;

		return true;

	}

	/**
	 * Example: firstName "a" (hash 97) with the other two null gives 97*31 = 3007, then 3007*31 =
	 * 93217, plus 0, so the result is 93217.
	 */
	@Override
	public final int hashCode() {

		String firstName = this.firstName;

		int result = 0;

		result = (firstName == null ? 0 : firstName.hashCode()) * 31;

		String lastName = this.lastName;

		result = (result + (lastName == null ? 0 : lastName.hashCode())) * 31;

		String middleName = this.middleName;

		result += (middleName == null ? 0 : middleName.hashCode());

		return result;

	}

	@Override
	public final String toString() {
		return "EdoFullName(firstName=" + firstName + ", lastName=" + lastName + ", middleName=" + middleName + ")";
	}
}
