/*
 * Stateless AuthState with one shared INSTANCE; unlike Authorized, it carries no token.
 */
package auth2;

public final class Unauthorized implements AuthState {
    public static final Unauthorized INSTANCE = new Unauthorized();
}
