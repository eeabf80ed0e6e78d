/*
 * Iterates an arithmetic sequence of ints from first to last by step. The end is found only when
 * the current value equals last, so last must be reachable from first in whole steps. For (1, 7,
 * 3) it yields 1, 4 and 7, then hasNext is false and another nextInt throws
 * NoSuchElementException.
 */
package app.util.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntProgressionIterator implements Iterator, KMappedMarker {
    public final int step;
    public final int finalElement;
    public boolean hasNext;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean z = true;
        // The iterator is empty when the bounds run against the step's sign: first > last for
        // positive steps, first < last for zero or negative ones. An empty iterator parks next on
        // last, so nextInt throws at once.
        if (step <= 0 ? first < last : first > last) {
            z = false;
        }
        this.hasNext = z;
        this.next = !z ? last : first;
    }

    public final int nextInt() {
        int value = this.next;
        if (value != this.finalElement) {
            this.next = this.step + value;
        } else if (this.hasNext) {
            // The final element is returned once, then the iterator is exhausted
            this.hasNext = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override // java.util.Iterator
    public Object next() {
        return nextInt();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
