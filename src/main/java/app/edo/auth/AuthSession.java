package app.edo.auth;

/**
 * What the EDO authorization screen shows besides the step itself: the view model holds one while
 * its step asks for the login and password, and null otherwise.
 */
public interface AuthSession {
}
