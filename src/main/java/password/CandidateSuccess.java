/*
 * Password result holding a candidate string: equals and hashCode use only that string, a null
 * candidate equals another null and hashes to 0, and toString prints it as Success(candidate=...).
 */
package password;

import kotlin.jvm.internal.Intrinsics;

public final class CandidateSuccess implements PasswordResult {

	public final String candidate;

	public CandidateSuccess(String candidate) {
		this.candidate = candidate;
	}

	@Override
	public final boolean equals(Object other) {
		return other instanceof CandidateSuccess candidateSuccess
				&& Intrinsics.areEqual(candidate, candidateSuccess.candidate);
	}

	@Override
	public final int hashCode() {
		String value = candidate;
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public final String toString() {
		return "Success(candidate=" + candidate + ')';
	}

}
