package app.auth2;

/**
 * A step of the password recovery that the screen shows: preparing, waiting for the SMS, the
 * code, authentication, the new password and so on. Steps are compared with equals.
 */
public interface AuthState {
}
