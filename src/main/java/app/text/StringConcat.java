package app.text;

/**
 * String building for request paths and messages.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** first + second. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** prefix + value + suffix, e.g. "workflow/" + id + "/document". */
    public static String concat(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** firstLabel + first + secondLabel + second, e.g. "Invalid APDU: length=5, b1=3". */
    public static String concat(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }
}
