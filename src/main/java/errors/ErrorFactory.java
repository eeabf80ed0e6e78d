package errors;

/**
 * The token inspection failed: the token could not be checked.
 */
public final class ErrorFactory extends FlowError {
    public static final ErrorFactory INSTANCE = new ErrorFactory();

    private ErrorFactory() {
    }

    @Override
    public String getMessage() {
        return "TokenInspectionFailed";
    }

    @Override
    public String toString() {
        return "TokenInspectionFailed";
    }
}
