/*
 * Wraps an AccountCheckingSubstep as a Step with value equality, so instances compare and hash by
 * their substep alone.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;

public final class AccountChecking implements Step {
    public final AccountCheckingSubstep substep;

    public AccountChecking(AccountCheckingSubstep accountCheckingSubstep) {
        this.substep = accountCheckingSubstep;
    }

    public boolean equals(Object obj) {
        if (obj instanceof AccountChecking) {
            // Intrinsics.areEqual treats two null substeps as equal; otherwise it defers to
            // substep.equals.
            if (Intrinsics.areEqual(this.substep, ((AccountChecking) obj).substep)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        return this.substep.hashCode();
    }

    public String toString() {
        return "AccountChecking(substep=" + this.substep + ")";
    }
}
