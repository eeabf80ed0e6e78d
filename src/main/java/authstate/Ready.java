/*
 * Auth state recording whether a step succeeded, plus an optional command string; both fields take
 * part in equality.
 */
package authstate;

import app.coroutine.Intrinsics;

public final class Ready implements AuthState {
  public final boolean successfully;
  public final String command;

  public Ready(boolean successfully, String command) {
    this.successfully = successfully;
    this.command = command;
  }

  @Override
  public final boolean equals(Object o) {
    // Returns early on identity, then compares the success flags before the string, so the cheaper
    // check runs first.
    if (this == o)
      return true;
    if (!(o instanceof Ready))
      return false;
    Ready other = (Ready) o;
    if (this.successfully != other.successfully)
      return false;
    return Intrinsics.areEqual(this.command, other.command);
  }

  @Override
  public final int hashCode() {
    int result = Boolean.hashCode(this.successfully);
    int commandHash = (this.command == null) ? 0 : this.command.hashCode();
    // Uses the standard 31-multiplier mix: successfully=true with command=null gives 1231*31+0 =
    // 38161.
    return result * 31 + commandHash;
  }

  @Override
  public final String toString() {
    return "Ready(successfully=" + this.successfully + ", command=" + this.command + ")";
  }
}
