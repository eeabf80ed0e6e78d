package app.text;

/**
 * Text layout helpers.
 */
public final class CharListFormatter {
    private static final String INDENT = "    ";

    private CharListFormatter() {
    }

    /**
     * Puts four spaces before every line. A blank line shorter than that becomes the four spaces;
     * a longer blank line stays as it is.
     */
    public static String indent(String text) {
        String[] lines = text.split("\r\n|\n|\r", -1);
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < lines.length; index++) {
            if (index > 0) {
                result.append('\n');
            }
            String line = lines[index];
            if (line.trim().isEmpty()) {
                result.append(line.length() < INDENT.length() ? INDENT : line);
            } else {
                result.append(INDENT).append(line);
            }
        }
        return result.toString();
    }
}
