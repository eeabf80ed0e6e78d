package gesture;

/**
 * Receives the taps that a SketchTouchListener of a kind other than 0 routes to it. recentTap
 * tells handleTap whether the previous tap came within 300 ms, so a subclass can treat it as a
 * repeated tap.
 */
public abstract class TapDetector {
    public long lastTapTime;
    public boolean recentTap;

    public abstract void handleTap();
}
