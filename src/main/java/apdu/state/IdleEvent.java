/*
 * Stateless Event singleton; it has no equals override, so use INSTANCE for identity comparison.
 */
package apdu.state;

public final class IdleEvent implements Event {
    public static final IdleEvent INSTANCE = new IdleEvent();
}
