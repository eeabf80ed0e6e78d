package pair;

/**
 * An unsigned 64-bit amount, such as a price in kopecks. Two amounts are equal when their values
 * are, and {@link #toString} writes the value as an unsigned decimal number.
 */
public final class Amount {

    public final long value;

    public Amount(long value) {
        this.value = value;
    }

    /** Writes value as an unsigned decimal number: -1 gives "18446744073709551615". */
    public static String formatWhole(long value) {
        return Long.toUnsignedString(value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Amount && ((Amount) other).value == this.value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public String toString() {
        return formatWhole(this.value);
    }
}
