/*
 * Two stateless loading-state constants, pending and active, distinguishable only by identity.
 */
package app.guide.state;

public final class Pending implements LoadingState {
    public static final Pending pending = new Pending();
    public static final Pending active = new Pending();
}
