/*
 * Two shared marker instances serve as GenerationResult values compared only by identity.
 */
package idpoint.state;

public final class StateMarker implements GenerationResult {
    public static final StateMarker ACTIVE = new StateMarker();
    public static final StateMarker INACTIVE = new StateMarker();
}
