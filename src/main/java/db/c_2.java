package db;

import kotlin.ranges.IntProgression;

/**
 * A range of ints from first to last with a step, under its short name: the allowed password
 * lengths ({@code new c_2(8, 32, 1)}) and half-open ranges ({@link #m} when the range is empty).
 */
public final class c_2 extends IntProgression {

    /** The empty range. */
    public static final c_2 m = new c_2(1, 0, 1);

    public c_2(int first, int last, int step) {
        super(first, last, step);
    }

    /** True when value lies in the range and on its step. */
    public boolean isValidLength(int value) {
        int step = getStep();
        if (step > 0 ? value < getFirst() || value > getLast() : value > getFirst() || value < getLast()) {
            return false;
        }
        return (value - getFirst()) % step == 0;
    }

    /** The same check under the name that the confirmation screen calls. */
    public boolean allowsLength(int value) {
        return isValidLength(value);
    }
}
