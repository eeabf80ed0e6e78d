/*
 * Auth state wrapping an IssuingSubstep that is compared, hashed and printed solely through that
 * substep.
 */
package authstate;

import app.coroutine.Intrinsics;

public final class IssuingRequest implements AuthState {
  public final IssuingSubstep substep;

  public IssuingRequest(IssuingSubstep substep) {
    this.substep = substep;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof IssuingRequest) {
      IssuingSubstep substep = ((IssuingRequest) o).substep;
      if (Intrinsics.areEqual(this.substep, substep))
        return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // With no null check, substep must be non-null before hashing; equal substeps hash alike,
    // which keeps the equals contract.
    return this.substep.hashCode();
  }

  @Override
  public final String toString() {
    return "IssuingRequest(substep=" + this.substep + ")";
  }
}
