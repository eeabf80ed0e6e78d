/*
 * A Command carrying a command string, whose equality, hash and text form all come from that
 * string alone.
 */
package app.command;

import app.anim.ConstraintUtils;

import app.coroutine.Intrinsics;

public final class ReadyCommand implements Command {
  public final String command;

  public ReadyCommand(String str) {
    this.command = str;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof ReadyCommand) {
      return Intrinsics.areEqual(this.command, ((ReadyCommand) obj).command);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // A null command makes this throw NullPointerException, while equals goes through areEqual
    // instead.
    return this.command.hashCode();
  }

  @Override
  public final String toString() {
    return ConstraintUtils.appendAndGet(new StringBuilder("Ready(command="), this.command, ")");
  }
}
