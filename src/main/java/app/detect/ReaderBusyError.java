/*
 * Shared ReaderBusy error made only through the private constructor, whose message and text both
 * give the fixed name ReaderBusy.
 */
package app.detect;

/**
 * The reader is busy with another session.
 */
public final class ReaderBusyError extends ReaderError {
    public static final ReaderBusyError INSTANCE = new ReaderBusyError();

    private ReaderBusyError() {
    }

    @Override
    public String getMessage() {
        return "ReaderBusy";
    }

    @Override
    public String toString() {
        return "ReaderBusy";
    }
}
