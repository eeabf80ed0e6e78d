/*
 * Keeps a single current value that collectors observe. g and i replace the value, and each
 * collector running a delivers the latest value whenever it differs by equals from the one it last
 * delivered. Updates never queue, so a collector that falls behind sees only the newest value.
 * Each collector takes an o_2 slot from c(), and a and g hand off through that slot with atomic
 * swaps, so g either resumes a parked collector or leaves k_2.c, which makes the collector loop
 * again. The sequence counter m lets concurrent writers merge their notification passes into one.
 */
package lb

import ib.W_2
import kotlinx.coroutines.Job
import ib.u_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

@Suppress("UNCHECKED_CAST")
public class n_2(initialValue: Any?) : mb.a_2(), f_2, b_2, mb.j_2 {

    /**
     * Even while no writer is walking the slots and odd while one is. Read and written only inside
     * synchronized(this).
     */
    @JvmField
    public var m: Int = 0
    /**
     * In this class _state is written only inside synchronized(this) in g, but collectors read it
     * without the lock, hence volatile.
     */
    @Volatile
    private var _state: Any? = initialValue

    /**
     * Never returns normally: it loops until the parent job turns inactive, which throws that
     * job's cancellation exception, or until the collector throws. On either exit the finally
     * block calls f(slot).
     */
    override suspend fun a(collector: c_2): Nothing {
        val slot = c() as o_2
        try {
            val parentJob = coroutineContext[u_2.k] as W_2?
            var lastValue: Any? = null
            while (true) {
                val curState = _state
                if (parentJob != null && !parentJob.isActive) {
                    throw (parentJob as Job).getCancellationException()
                }
                // Equal values are skipped. If the value goes from 1 to 2 and back to 1 before
                // this collector looks again, it reads 1, matches lastValue and delivers nothing.
                if (lastValue == null || !lastValue.equals(curState)) {
                    // The sentinel that i stores in place of null is turned back into null for the
                    // collector.
                    collector.i(if (curState === mb.b_2.b) null else curState)
                    lastValue = curState
                }

                // an update arrived meanwhile: go round again at once
                if (o_2.a.getAndSet(slot, k_2.b)!! === k_2.c) continue
                // otherwise park the continuation in the slot until the next update
                suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
                    val cont = ib.g_2(uCont.intercepted(), 1)
                    cont.v()
                    // The continuation is parked only if the slot still holds k_2.b. If g swapped
                    // in k_2.c meanwhile, the continuation is resumed at once instead of waiting.
                    while (true) {
                        if (o_2.a.compareAndSet(slot, k_2.b, cont)) break
                        if (o_2.a.get(slot) !== k_2.b) {
                            cont.e(Unit)
                            break
                        }
                    }
                    cont.u()
                }
            }
        } finally {
            f(slot)
        }
    }

    /**
     * Acts as compare-and-set when expectedState is non-null and as a plain set when it is null,
     * comparing by equals. Returns false only on a mismatch with expectedState, and returns true
     * without notifying anyone when the value already equals newState.
     */
    public fun g(expectedState: Any?, newState: Any?): Boolean {
        var curSequence: Int
        var curSlots: Array<mb.c_2?>?
        synchronized(this) {
            val oldState = _state
            if (expectedState != null && oldState != expectedState) return false
            if (oldState == newState) return true
            _state = newState
            curSequence = m
            // odd sequence: another caller is already notifying the slots
            if (curSequence and 1 != 0) {
                // Example: m is 1 while a first writer walks the slots. A second writer raises it
                // to 3 and returns. At its recheck the first writer finds 3 instead of 1, reloads
                // the slots, runs another pass and then sets m to 4.
                curSequence += 2
                m = curSequence
                return true
            }
            curSequence++
            m = curSequence
            // The slot array is read under the lock but walked outside it, so collectors are
            // resumed without this monitor held.
            curSlots = j
        }
        while (true) {
            // resume parked collectors, mark the others as pending
            val slots = curSlots as Array<o_2?>?
            if (slots != null) {
                for (slot in slots) {
                    if (slot == null) continue
                    while (true) {
                        // A null slot is skipped, and so is one already at k_2.c. A slot at k_2.b
                        // becomes k_2.c, and a parked continuation is swapped for k_2.b before it
                        // is resumed.
                        val state = o_2.a.get(slot) ?: break
                        if (state === k_2.c) break
                        if (state === k_2.b) {
                            if (o_2.a.compareAndSet(slot, state, k_2.c)) break
                        } else if (o_2.a.compareAndSet(slot, state, k_2.b)) {
                            (state as ib.g_2).e(Unit)
                            break
                        }
                    }
                }
            }
            synchronized(this) {
                // The pass finishes only if no other writer changed m during it; adding 1 makes m
                // even again.
                if (m == curSequence) {
                    m = curSequence + 1
                    return true
                }
                curSlots = j
                curSequence = m
            }
        }
    }

    override suspend fun i(value: Any?) {
        // Always succeeds, because expectedState is null. A null value is replaced by the mb.b_2.b
        // sentinel.
        g(null, value ?: mb.b_2.b)
    }

    /**
     * d makes one o_2 slot and e makes an array of two empty slots, matching the o_2 casts in a
     * and g.
     */
    override fun d(): mb.c_2 = o_2()
    override fun e(): Array<mb.c_2?> = arrayOfNulls<o_2>(2) as Array<mb.c_2?>

    /**
     * Returns this only for the listed pairs, e.g. capacity 1 with overflow 2, or capacity 0 with
     * overflow 1, and then ignores context. Any other pair yields an mb.g_2 built around this.
     */
    override fun b(context: CoroutineContext, capacity: Int, onBufferOverflow: Int): b_2 =
        if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == 2
            || (capacity == 0 || capacity == -3) && onBufferOverflow == 1) {
            this
        } else {
            mb.g_2(this, context, capacity, onBufferOverflow, 0)
        }

    companion object {
        /**
         * The updater finds _state by name when the class loads, so renaming that field makes
         * newUpdater throw.
         */
        @JvmField
        public val n: AtomicReferenceFieldUpdater<n_2, Any> =
            AtomicReferenceFieldUpdater.newUpdater(n_2::class.java, Any::class.java, "_state")
    }
}
