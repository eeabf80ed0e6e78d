package app.detect;

/**
 * What a passport reader reports while it works: it is looking for a passport, it is connecting to
 * one, the passport is ready for commands, or the reading failed.
 */
public interface ReaderEvent {
}
