package app.events;

/**
 * The direction of LineView's line: ordinal 0 is horizontal, 1 vertical.
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
