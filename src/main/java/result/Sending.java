package result;

import app.result2.Outcome;

/**
 * The document loading outcome while the checked file is being uploaded. One object,
 * {@link #INSTANCE}.
 */
public final class Sending implements Outcome {
    public static final Sending INSTANCE = new Sending();

    private Sending() {
    }

    @Override
    public String toString() {
        return "Sending";
    }
}
