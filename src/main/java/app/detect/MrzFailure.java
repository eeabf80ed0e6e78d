package app.detect;

/**
 * The passport chip gave no readable MRZ (data group 1 lacks it or is too short).
 */
public final class MrzFailure extends ReaderError {
    public static final MrzFailure INSTANCE = new MrzFailure();

    private MrzFailure() {
    }

    @Override
    public String getMessage() {
        return "MrzFailure";
    }

    @Override
    public String toString() {
        return "MrzFailure";
    }
}
