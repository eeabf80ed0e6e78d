package util;

/**
 * The response body could not be read as the expected data.
 */
public final class MalformedDataError extends ValidationError {
    public static final MalformedDataError INSTANCE = new MalformedDataError();

    private MalformedDataError() {
    }

    @Override
    public String getMessage() {
        return "MalformedData";
    }

    @Override
    public String toString() {
        return "MalformedData";
    }
}
