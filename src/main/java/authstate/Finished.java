/*
 * Terminal auth state flagged by whether info is still loading; two instances are equal exactly
 * when the flags match.
 */
package authstate;

public final class Finished implements AuthState {
  public final boolean loadingInfo;

  public Finished(boolean loadingInfo) {
    this.loadingInfo = loadingInfo;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Finished) {
      boolean loadingInfo = ((Finished) o).loadingInfo;
      if (this.loadingInfo == loadingInfo)
        return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Boolean.hashCode yields 1231 for true and 1237 for false.
    return Boolean.hashCode(this.loadingInfo);
  }

  @Override
  public final String toString() {
    return "Finished(loadingInfo=" + this.loadingInfo + ")";
  }
}
