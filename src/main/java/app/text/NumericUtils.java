package app.text;

/**
 * Number parsing helpers.
 */
public final class NumericUtils {
    private NumericUtils() {
    }

    /** The decimal int the text holds (an optional sign, then digits), or null when it holds none. */
    public static Integer parseIntOrNull(String text) {
        try {
            return Integer.valueOf(Integer.parseInt(text, 10));
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }
}
