package app.events;

/**
 * The four overscroll edges of EdgeGlowView. The order is relied upon: ordinals 0 to 3 select the
 * top, left, right and bottom edge effects.
 */
public enum EdgeSide {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM
}
