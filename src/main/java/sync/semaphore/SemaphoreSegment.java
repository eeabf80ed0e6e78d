/*
 * A fixed-size link in a chain of semaphore segments, identified by id and pointing back to the
 * previous segment. Its slots array holds SEGMENT_SIZE atomic entries, the same count that
 * slotCount reports to the base class.
 */
package sync.semaphore;

import app.context.CoroutineContext;

import app.internal.NumericSourceObserver;

import app.symbol.Symbol;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends NumericSourceObserver {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment previous, int pointers) {
        super(id, previous, pointers);
        this.slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);
    }

    @Override // app.internal.NumericSourceObserver
    public final int slotCount() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override // app.internal.NumericSourceObserver
    public final void onCancellation(int index, CoroutineContext coroutineContext) {
        Symbol symbol = SemaphoreConstants.CANCELLED;
        AtomicReferenceArray atomicReferenceArray = this.slots;
        atomicReferenceArray.set(index, symbol);
        onSlotCleaned();
    }

    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
