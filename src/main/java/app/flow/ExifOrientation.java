package app.flow;

/**
 * Eight orientation states: none plus rotated and mirrored variants.
 */
public enum ExifOrientation {
    NONE,
    UP_MIRRORED,
    DOWN,
    DOWN_MIRRORED,
    LEFT,
    LEFT_MIRRORED,
    RIGHT,
    RIGHT_MIRRORED
}
