package callbacks

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Stores the reported decision into [result] and then releases one count of [latch], so a thread
 * returning from await sees the value.
 */
class LatchCallback(
    private val result: Ref.BooleanRef,
    private val latch: CountDownLatch,
    private val mode: Int
) : (Boolean) -> Unit {
    override fun invoke(decision: Boolean) {
        result.element = decision
        latch.countDown()
    }
}
