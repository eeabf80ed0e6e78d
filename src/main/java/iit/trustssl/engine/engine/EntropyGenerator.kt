/*
 * Process-wide wrapper around native entropy collection. setup or setupPure stores an optional
 * binder (and, for setupPure, the viewport size) and returns the native setup result.
 * generateEntropy first asks native code whether a window of that size is needed. If it is, it
 * runs the native generate step through the binder and blocks until the done callback fires. The
 * binder and viewport are shared state, so a setup call must come before generateEntropy for its
 * binder to be used.
 */
package iit.trustssl.engine.engine

import iit.trustssl.engine.engine.EntropyGeneratorKt.EntropyGenerator_Finalize
import iit.trustssl.engine.engine.EntropyGeneratorKt.EntropyGenerator_Generate
import iit.trustssl.engine.engine.EntropyGeneratorKt.EntropyGenerator_PrepareRngWindow
import iit.trustssl.engine.engine.EntropyGeneratorKt.EntropyGenerator_Setup
import iit.trustssl.engine.engine.EntropyGeneratorKt.`_access$getRngcode` as getRngcode
import java.util.concurrent.CountDownLatch

object EntropyGenerator {
    /**
     * A binder gets the work and a done callback, and must call done once the work has run;
     * otherwise generateEntropy waits forever.
     */
    private var binder: ((() -> Unit, () -> Unit) -> Unit)? = null

    @JvmStatic
    var viewportWidth: Int = 256

    @JvmStatic
    var viewportHeight: Int = 256

    fun finalize(instance: Long, isError: Boolean = false) =
        EntropyGenerator_Finalize(instance, isError)

    /**
     * Returns 0 when no collection window is needed, otherwise waits until the
     * collection task has run and returns its result code.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun generateEntropy(handle: Long): Int {
        val windowNotVisible = try {
            EntropyGenerator_PrepareRngWindow(handle, viewportWidth, viewportHeight)
        } catch (e: Throwable) {
            // A native failure is turned into a return code instead of being thrown.
            return getRngcode(e)
        }
        if (windowNotVisible) {
            return 0
        }

        var rc = 0
        val ways: () -> Unit = { rc = EntropyGenerator_Generate(handle) }
        val latch = CountDownLatch(1)
        // Without a binder the task runs right away on the calling thread
        val track: (() -> Unit, () -> Unit) -> Unit = binder ?: { work, done ->
            work()
            done()
        }
        track(ways) { latch.countDown() }
        // The await ensures rc holds the value written by the work before it is returned, even if
        // the binder ran the work on another thread.
        latch.await()
        return rc
    }

    fun setup(binder: ((() -> Unit, () -> Unit) -> Unit)? = null): Long {
        this.binder = binder
        return EntropyGenerator_Setup(null)
    }

    fun setupPure(
        width: Int,
        height: Int,
        statsFile: String,
        binder: ((() -> Unit, () -> Unit) -> Unit)? = null
    ): Long {
        // Only setupPure changes the viewport; setup keeps the current values, which default to
        // 256 by 256.
        viewportWidth = width
        viewportHeight = height
        this.binder = binder
        return EntropyGenerator_Setup(statsFile)
    }
}
