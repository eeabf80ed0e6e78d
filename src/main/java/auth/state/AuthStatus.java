/*
 * Three field-less AuthResult constants that differ only by object identity, since equals is
 * inherited.
 */
package auth.state;

public final class AuthStatus implements AuthResult {
    public static final AuthStatus INITIAL = new AuthStatus();
    public static final AuthStatus IN_PROGRESS = new AuthStatus();
    public static final AuthStatus FINISHED = new AuthStatus();
}
