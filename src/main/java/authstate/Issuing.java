/*
 * Auth state for issuance that carries only a delayed flag; equality and hash follow that flag
 * alone.
 */
package authstate;

public final class Issuing implements AuthState {
  public final boolean delayed;

  public Issuing(boolean delayed) {
    this.delayed = delayed;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Issuing) {
      boolean delayed = ((Issuing) o).delayed;
      if (this.delayed == delayed)
        return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // A true flag hashes to 1231 and a false one to 1237.
    return Boolean.hashCode(this.delayed);
  }

  @Override
  public final String toString() {
    return "Issuing(delayed=" + this.delayed + ")";
  }
}
