package app.error2;

/**
 * The integrity check could not collect its data, or failed for a reason it does not name.
 */
public final class EmptyResult extends AppError {
    public static final EmptyResult INSTANCE = new EmptyResult();
    /** The same single instance. */
    public static final EmptyResult instance = INSTANCE;

    private EmptyResult() {
    }

    @Override
    public String getMessage() {
        return "DataCollectingFailed";
    }

    @Override
    public String toString() {
        return "DataCollectingFailed";
    }
}
