package app.display;

/**
 * How a shape's background is tinted by its elevation: when {@link #enabled}, the elevation of the
 * view's ancestors is added to the shape's own.
 */
public final class DisplayConfig {
    public boolean enabled;
}
