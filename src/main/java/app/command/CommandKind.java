/*
 * Four distinct singleton Command markers for idle, busy, done and failed, created once when the
 * class loads and told apart only by reference identity.
 */
package app.command;

public final class CommandKind implements Command {
  public static final CommandKind busy;
  public static final CommandKind done;
  public static final CommandKind failed;
  public static final CommandKind idle;

  static {
    CommandKind commandKind = new CommandKind();
    idle = commandKind;
    CommandKind commandKind2 = new CommandKind();
    busy = commandKind2;
    CommandKind commandKind3 = new CommandKind();
    done = commandKind3;
    CommandKind commandKind4 = new CommandKind();
    failed = commandKind4;
  }
}
