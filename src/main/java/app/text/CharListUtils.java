package app.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Character-sequence helpers. A trailing int named defaults is the mask of parameters the caller
 * left at their defaults; every parameter it can mark is passed here with its default value, so
 * the mask changes nothing. Matching is case-sensitive.
 */
public final class CharListUtils {
    private CharListUtils() {
    }

    /**
     * Splits at any of the delimiters. No delimiter gives the whole text as the only part; two
     * delimiters in a row give an empty part between them.
     */
    public static List<String> split(CharSequence text, char[] delimiters, int defaults) {
        String value = text.toString();
        if (delimiters.length == 0) {
            return Collections.singletonList(value);
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < value.length(); i++) {
            if (isDelimiter(value.charAt(i), delimiters)) {
                parts.add(value.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(value.substring(start));
        return parts;
    }

    private static boolean isDelimiter(char c, char[] delimiters) {
        for (char delimiter : delimiters) {
            if (c == delimiter) {
                return true;
            }
        }
        return false;
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end >= start && Character.isWhitespace(text.charAt(end))) {
            end--;
        }
        return text.subSequence(start, end + 1);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return indexOf(text, other.toString(), 0, ignoreCase, 0) >= 0;
    }

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return ignoreCase ? text.regionMatches(true, 0, prefix, 0, prefix.length()) : text.startsWith(prefix);
    }

    public static String substring(String text, int startIndex) {
        return text.substring(startIndex);
    }

    /** The text without the prefix when it starts with it, else the text. */
    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    /** The text with the characters from start to end (exclusive) replaced. */
    public static StringBuilder replaceRange(CharSequence text, int start, int end, CharSequence replacement) {
        if (end < start) {
            throw new IndexOutOfBoundsException("End index (" + end + ") is less than start index (" + start + ").");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(text, 0, start);
        builder.append(replacement);
        builder.append(text, end, text.length());
        return builder;
    }

    /** The first index of other at or after startIndex, or -1. */
    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int defaults) {
        int from = Math.max(startIndex, 0);
        if (!ignoreCase) {
            return text.toString().indexOf(other, from);
        }
        for (int i = from; i + other.length() <= text.length(); i++) {
            if (text.toString().regionMatches(true, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfString(CharSequence text, String other, int startIndex, boolean ignoreCase, int defaults) {
        return indexOf(text, other, startIndex, ignoreCase, defaults);
    }

    /** The first index of c at or after startIndex, or -1. */
    public static int indexOfChar(CharSequence text, char c, int startIndex, int defaults) {
        return text.toString().indexOf(c, Math.max(startIndex, 0));
    }

    /** The last index of c, or -1. */
    public static int lastIndexOf(CharSequence text, char c, int defaults) {
        return text.toString().lastIndexOf(c);
    }

    public static int lastIndexOfChar(CharSequence text, char c, int defaults) {
        return lastIndexOf(text, c, defaults);
    }

    /** The index of the last character: length - 1. */
    public static int lastIndex(CharSequence text) {
        return text.length() - 1;
    }

    /** The text without its last n characters (empty when it has fewer). */
    public static String dropLast(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.substring(0, Math.max(text.length() - n, 0));
    }

    /** The part after the last delimiter, or missing when the text has none. */
    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    /** Adds every character of the text to the collection. */
    public static void addAllChars(CharSequence text, Collection<Character> target) {
        for (int i = 0; i < text.length(); i++) {
            target.add(text.charAt(i));
        }
    }

    public static void collectChars(CharSequence text, Collection<Character> target) {
        addAllChars(text, target);
    }
}
