/*
 * Value holding a non-null candidate string and a mutable isReceipt flag that starts false.
 * Equality and hash code both use the two fields, so two instances are equal only when the string
 * and the flag match.
 */
package app.password2;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordCandidate {

    public final String candidate;

    /**
     * Mutable and part of hashCode, so changing it moves an instance already kept in a hash-based
     * collection.
     */
    public boolean isReceipt;

    public PasswordCandidate(String candidate) {
        super();
        Intrinsics.checkNotNullParameter(candidate, "candidate");
        this.candidate = candidate;
        this.isReceipt = false;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PasswordCandidate)) {
            return false;
        }
        PasswordCandidate other = (PasswordCandidate) object;
        String candidate = other.candidate;
        if (!Intrinsics.areEqual(this.candidate, candidate)) {
            return false;
        }
        // Equal strings with different flags are not equal.
        return this.isReceipt == other.isReceipt;
    }

    @Override
    public final int hashCode() {
        // Hash is candidate.hashCode() * 31 plus Boolean.hashCode(isReceipt), which is 1231 for
        // true and 1237 for false; for "a" (97) that gives 3007 + 1237 = 4244 when false and 4238
        // when true.
        int result = this.candidate.hashCode() * 31;
        return Boolean.hashCode(this.isReceipt) + result;
    }

    @Override
    public final String toString() {
        boolean isReceipt = this.isReceipt;
        return "AutoCandidateReceptionModel(candidate=" + this.candidate + ", isReceipt=" + isReceipt + ")";
    }
}
