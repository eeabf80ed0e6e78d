/*
 * Auth state that wraps the current SigningSubstep, so the progress of the signing phase is part
 * of the state's value identity.
 */
package authstate;

import app.coroutine.Intrinsics;
import signing.SigningSubstep;

public final class CertificateSigning implements AuthState {
  public final SigningSubstep substep;

  public CertificateSigning(SigningSubstep substep) {
    this.substep = substep;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof CertificateSigning) {
      SigningSubstep substep = ((CertificateSigning) o).substep;
      if (Intrinsics.areEqual(this.substep, substep))
        return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Hashes the substep directly, so substep must be non-null here; equal substeps give equal
    // hashes, as equals requires.
    return this.substep.hashCode();
  }

  @Override
  public final String toString() {
    return "CertificateSigning(substep=" + this.substep + ")";
  }
}
