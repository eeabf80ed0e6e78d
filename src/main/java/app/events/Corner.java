package app.events;

/**
 * The corners of a rounded outline; a set of them says which corners are rounded.
 */
public enum Corner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}
