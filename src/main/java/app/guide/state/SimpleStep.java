/*
 * Two stateless step constants, first and second, distinct only by identity.
 */
package app.guide.state;

public final class SimpleStep implements Step {
    public static final SimpleStep first = new SimpleStep();
    public static final SimpleStep second = new SimpleStep();
}
