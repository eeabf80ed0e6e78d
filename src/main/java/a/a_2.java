package a;

/** Decimal digit helpers used by the checksum validators. */
public final class a_2 {

    private a_2() {
    }

    /** The value of a decimal digit; any other character throws IllegalArgumentException. */
    public static int f(char c) {
        return kotlin.text.CharsKt.digitToInt(c);
    }
}
