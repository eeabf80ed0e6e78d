/*
 * Success variant of CertificateResult wrapping one DatedState, with value equality on that state.
 */
package app.certificate2;

import kotlin.jvm.internal.Intrinsics;

import android.app.DatedState;

public final class CertificateSuccess implements CertificateResult {
	public final DatedState state;

	public CertificateSuccess(DatedState state) {
		this.state = state;
	}

	public boolean equals(Object obj) {
		if (obj instanceof CertificateSuccess) {
			return Intrinsics.areEqual(this.state, ((CertificateSuccess) obj).state);
		}
		return false;
	}

	public int hashCode() {
		// Unlike equals, this call needs state to be non-null.
		return this.state.hashCode();
	}

	public String toString() {
		return "Success(state=" + this.state + ")";
	}
}
