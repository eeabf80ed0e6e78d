/*
 * Identity state with no data. Its four shared instances compare by reference, because equals is
 * not overridden.
 */
package app.identity;

public final class StateMarker implements IdentityState {
    public static final StateMarker first = new StateMarker();
    public static final StateMarker second = new StateMarker();
    public static final StateMarker third = new StateMarker();
    public static final StateMarker fourth = new StateMarker();

    public StateMarker() {
    }
}
