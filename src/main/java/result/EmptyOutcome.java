package result;

import app.result2.Outcome;

/**
 * The document loading outcome before anything was sent: the file is still being checked. One
 * object, {@link #INSTANCE}.
 */
public final class EmptyOutcome implements Outcome {
    public static final EmptyOutcome INSTANCE = new EmptyOutcome();

    private EmptyOutcome() {
    }

    @Override
    public String toString() {
        return "EmptyOutcome";
    }
}
