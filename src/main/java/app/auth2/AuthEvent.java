package app.auth2;

/**
 * What the user sends to the password recovery: the SMS code, the chosen way of authentication or
 * the new password.
 */
public interface AuthEvent {
}
