package app.room;

/**
 * Outcome of a schema check: whether the tables match, and if not, the expected and found
 * descriptions of the first table that differs.
 */
public final class BitUtils {
    public final boolean isValid;
    public final String expectedFoundMsg;

    public BitUtils(boolean isValid, String expectedFoundMsg) {
        this.isValid = isValid;
        this.expectedFoundMsg = expectedFoundMsg;
    }
}
