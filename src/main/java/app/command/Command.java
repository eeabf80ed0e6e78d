package app.command;

/** The state of an account command: a fixed {@link CommandKind}, or a {@link ReadyCommand} to send. */
public interface Command {
}
