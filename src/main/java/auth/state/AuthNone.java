/*
 * Data-free AuthResult exposed through the shared constant INSTANCE.
 */
package auth.state;

public final class AuthNone implements AuthResult {
    public static final AuthNone INSTANCE = new AuthNone();
}
