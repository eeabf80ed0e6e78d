/*
 * Stateless Request singleton; it has no equals override, so use INSTANCE for identity comparison.
 */
package apdu.state;

public final class IdleRequest implements Request {
    public static final IdleRequest INSTANCE = new IdleRequest();
}
