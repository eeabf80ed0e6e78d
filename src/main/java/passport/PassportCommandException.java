/*
 * Pairs a passport step with the failure behind it. As an Error it needs no throws clause, and
 * toString prints both the step and the cause.
 */
package passport;

import app.coroutine.Intrinsics;

public final class PassportCommandException extends Error
 {
  public final PassportCommand command;

    public PassportCommandException(PassportCommand command, Throwable cause)
     {
      super(cause);
      Intrinsics.checkNotNullParameter("cause", cause);

        this.command = command;
     }

  @Override
    public final String toString()
     {
      return "Passport command failure (command: " + this.command + ", cause: " + getCause() + ')';
     }
 }
