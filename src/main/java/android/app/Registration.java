/*
 * Wraps a session identifier byte array so equality, hashing and printing follow its contents, not
 * its reference.
 */
package android.app;

import app.anim.ConstraintUtils;

import java.util.Arrays;

final public class Registration implements Identity {

	final public byte[] sessionIdentifier;

	public Registration(byte[] sessionIdentifier) {
		// The array is kept as given, so later changes to it change equals and hashCode.
		this.sessionIdentifier = sessionIdentifier;
	}

	@Override
	final public boolean equals(Object that) {
		return (that instanceof Registration) &&
				Arrays.equals(sessionIdentifier, ((Registration) that).sessionIdentifier);
	}

	@Override
	final public int hashCode() {
		return Arrays.hashCode(sessionIdentifier);
	}

	@Override
	final public String toString() {
		return ConstraintUtils.concatThree("Registration(sessionIdentifier=",
				Arrays.toString(sessionIdentifier), ")");
	}}
