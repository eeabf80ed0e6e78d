package app.format;

/**
 * Number formatting helpers.
 */
public final class NumberFormatUtils {
    private NumberFormatUtils() {
    }

    /** The number written after the given prefix, e.g. 7 and "0" give "07". */
    public static String padStart(int value, String prefix) {
        return prefix + value;
    }
}
