package app.util.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The iterator of an IndexProgression: l tells whether an element is left, a() returns it as an
 * int.
 */
public final class b_2 implements Iterator<Integer> {
    public final int step;
    public final int finalElement;
    public boolean l;
    public int next;

    public b_2(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        this.l = step > 0 ? first <= last : first >= last;
        this.next = this.l ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.l;
    }

    /** The next element. */
    public int a() {
        int value = this.next;
        if (value != this.finalElement) {
            this.next = value + this.step;
        } else if (this.l) {
            this.l = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }

    @Override
    public Integer next() {
        return a();
    }
}
