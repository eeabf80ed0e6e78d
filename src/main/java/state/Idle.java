/*
 * Marker with two fixed instances, first and second; equals is not overridden, so they compare by
 * identity.
 */
package state;

public final class Idle implements Marker {
	public static final Idle first = new Idle();
	public static final Idle second = new Idle();
}
