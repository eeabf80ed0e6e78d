package app.detect;

/**
 * The reader is looking for a passport to read. There is one such event, {@link #INSTANCE}.
 */
public final class DetectingEvent implements ReaderEvent {
    public static final DetectingEvent INSTANCE = new DetectingEvent();

    private DetectingEvent() {
    }

    @Override
    public String toString() {
        return "Detecting";
    }
}
