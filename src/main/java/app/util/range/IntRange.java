/*
 * An inclusive int range from first to last. Every empty range (first above last) equals every
 * other empty range and hashes to -1. Non-empty ranges are equal when their bounds match, whatever
 * their steps.
 */
package app.util.range;

public final class IntRange extends IndexProgression {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public final boolean containsValue(Integer num) {
        // Both ends are inclusive, so 3..5 contains 3 and 5; a null num throws on unboxing.
        return this.first <= num.intValue() && num.intValue() <= this.last;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                IntRange other2 = (IntRange) other;
                if (!(this.first == other2.first && this.last == other2.last)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
