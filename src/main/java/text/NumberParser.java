package text;

/** Reads decimal integers from text that may not hold one. */
public final class NumberParser {

    private NumberParser() {
    }

    /**
     * The decimal integer that s spells, with an optional sign, or null when s is not one or does
     * not fit in an int: "42" and "-7" parse, " 42", "4.2" and "99999999999" give null.
     */
    public static Integer toIntOrNull(String s) {
        try {
            return Integer.valueOf(s, 10);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The same as {@link #toIntOrNull}. */
    public static Integer parse(String s) {
        return toIntOrNull(s);
    }
}
