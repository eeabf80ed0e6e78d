package app.detect;

/**
 * A passport was found and the reader is connecting to it. There is one such event,
 * {@link #INSTANCE}.
 */
public final class ConnectingEvent implements ReaderEvent {
    public static final ConnectingEvent INSTANCE = new ConnectingEvent();

    private ConnectingEvent() {
    }

    @Override
    public String toString() {
        return "Connecting";
    }
}
