/*
 * Wraps a phone number string as an Identity, whose equality and hash come from the number alone.
 */
package android.app;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

final public class Phone implements Identity {

	final public String phoneNumber;

	public Phone(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	final public boolean equals(Object that) {
		// instanceof is false for null and for any non-Phone, so those return false.
		return (that instanceof Phone) &&
				Intrinsics.areEqual(phoneNumber, ((Phone) that).phoneNumber);
	}

	@Override
	final public int hashCode() {
		// phoneNumber is dereferenced, so hashing needs it non-null.
		return phoneNumber.hashCode();
	}

	@Override
	final public String toString() {
		return ConstraintUtils
				.appendAndGet(new StringBuilder("Phone(phoneNumber="), phoneNumber, ")");
	}
}
