package app.detect.state;

/**
 * Stage of a passport check that the reader reports while it works: looking for the passport,
 * connecting to it, then checking it. Ordinals follow declaration order.
 */
public enum ReaderStage {
    DETECTING,
    CONNECTING,
    CHECKING
}
