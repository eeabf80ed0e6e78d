package app.candidate;

/**
 * A command of the user to the password update: enter or cancel a candidate, submit, retry or
 * complete the change.
 */
public interface PasswordUpdateCommand {
}
