/*
 * A singleton two-argument function reference. It builds a new SemaphoreSegment from a numeric id
 * and the previous segment, starting with 0 pointers, and narrows the Number argument to long.
 */
package sync.semaphore;

import app.coroutine.FunctionReference;

import request.CardBinder;

public final class SegmentFactoryA extends FunctionReference implements CardBinder {
    public static final SegmentFactoryA INSTANCE = new SegmentFactoryA(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override // request.CardBinder
    public final Object invoke(Object obj, Object obj2) {
        long id = ((Number) obj).longValue();
        SemaphoreSegment previous = (SemaphoreSegment) obj2;
        int maxSpinCycles = SemaphoreConstants.MAX_SPIN_CYCLES;
        // Each call allocates a fresh segment and nothing is cached.
        return new SemaphoreSegment(id, previous, 0);
    }

    public SegmentFactoryA(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
