package app.registration2;

/**
 * A command of the user to the registration flow: input the phone, register, activate.
 */
public interface Command {
}
