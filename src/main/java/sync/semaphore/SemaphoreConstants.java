/*
 * Holds the tuning values and marker symbols used by the semaphore segments. MAX_SPIN_CYCLES and
 * SEGMENT_SIZE are read once through FlowRunner.systemProp from the named system properties during
 * class initialisation, and they stay fixed afterwards.
 */
package sync.semaphore;

import app.internal.FlowRunner;

import app.symbol.Symbol;

public abstract class SemaphoreConstants {
    public static final int MAX_SPIN_CYCLES;
    public static final Symbol CANCELLED = new Symbol("CANCELLED", 1);
    public static final Symbol PERMIT = new Symbol("PERMIT", 1);
    public static final Symbol BROKEN = new Symbol("BROKEN", 1);
    public static final Symbol TAKEN = new Symbol("TAKEN", 1);

    static {
        int maxSpinCycles = FlowRunner.systemProp(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
        MAX_SPIN_CYCLES = maxSpinCycles;
        SEGMENT_SIZE = FlowRunner.systemProp(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
    }
    public static final int SEGMENT_SIZE;
}
