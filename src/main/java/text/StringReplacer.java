package text;

/** Plain-text checks and replacements on strings, without regular expressions. */
public final class StringReplacer {

    private StringReplacer() {
    }

    /** Whether s ends with suffix, compared exactly. */
    public static boolean endsWith(String s, String suffix) {
        return s.endsWith(suffix);
    }

    /** s with every occurrence of oldValue replaced by newValue, read as plain text. */
    public static String replace(String s, String oldValue, String newValue) {
        return s.replace(oldValue, newValue);
    }
}
