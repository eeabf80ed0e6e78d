/*
 * Three distinct IdleState singletons; without an equals override, each one equals only itself.
 */
package auth.result;

public final class IdleState implements AuthResult {
    public static final IdleState STATE_ONE = new IdleState();
    public static final IdleState STATE_TWO = new IdleState();
    public static final IdleState STATE_THREE = new IdleState();
}
