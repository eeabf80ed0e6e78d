package util;

/**
 * The account's ESIA authentication no longer matches (HTTP 403 with the code esia_mismatch).
 */
public final class EsiaMismatchError extends ErrorDetail {
    public static final EsiaMismatchError INSTANCE = new EsiaMismatchError();

    private EsiaMismatchError() {
    }

    @Override
    public String getMessage() {
        return "EsiaMismatch";
    }

    @Override
    public String toString() {
        return "EsiaMismatch";
    }
}
