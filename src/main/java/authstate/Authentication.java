/*
 * Auth state carrying one AuthenticationData value; equals, hashCode and toString all derive from
 * that field, so instances behave as value objects.
 */
package authstate;

import app.coroutine.Intrinsics;
import app.document2.AuthenticationData;

public final class Authentication implements AuthState {
  public final AuthenticationData state;

  public Authentication(AuthenticationData state) {
    this.state = state;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Authentication) {
      AuthenticationData state = ((Authentication) o).state;
      if (Intrinsics.areEqual(this.state, state))
        return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // This calls state.hashCode() with no null check, so state must be non-null when hashing.
    return this.state.hashCode();
  }

  @Override
  public final String toString() {
    return "Authentication(state=" + this.state + ")";
  }
}
