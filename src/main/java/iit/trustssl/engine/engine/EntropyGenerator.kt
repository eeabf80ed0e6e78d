package iit.trustssl.engine.engine

import iit.trustssl.engine.engine.EntropyGeneratorKt.EntropyGenerator_Finalize
import iit.trustssl.engine.engine.EntropyGeneratorKt.EntropyGenerator_Generate
import iit.trustssl.engine.engine.EntropyGeneratorKt.EntropyGenerator_PrepareRngWindow
import iit.trustssl.engine.engine.EntropyGeneratorKt.EntropyGenerator_RegisterRngEvent
import iit.trustssl.engine.engine.EntropyGeneratorKt.EntropyGenerator_Setup
import iit.trustssl.engine.engine.EntropyGeneratorKt.`_access$getRngcode` as getRngcode
import java.util.concurrent.CountDownLatch
import request.Action
import request.CardBinder

object EntropyGenerator {
    /**
     * Shared by all setups; each setup call replaces it, and null brings back inline execution.
     */
    private var binder: ((CardBinder, Action) -> Any?)? = null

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
        // A failure here becomes a return code through getRngcode and is not rethrown.
        val windowNotVisible = try {
            EntropyGenerator_PrepareRngWindow(handle, viewportWidth, viewportHeight)
        } catch (e: Throwable) {
            return getRngcode(e)
        }
        if (windowNotVisible) {
            return 0
        }

        var rc = 0
        // rc may be written on another thread; countDown happens-before await returns, so the read
        // after await sees it.
        // The binder hands each touch (relative to the pad) to the event registration, which
        // returns the progress, and runs done once collection is over.
        val ways = CardBinder { x, y -> EntropyGenerator_RegisterRngEvent(handle, ((x as Float) * viewportWidth).toInt(), ((y as Float) * viewportHeight).toInt()) }
        val latch = CountDownLatch(1)
        // Without a binder no touches are collected, and generation runs right away on the calling thread
        val track: (CardBinder, Action) -> Any? = binder ?: { _, done -> done.invoke() }
        // If done is never called, latch.await blocks forever.
        track(ways, Action { rc = EntropyGenerator_Generate(handle); latch.countDown(); Unit })
        latch.await()
        return rc
    }

    fun setup(binder: ((CardBinder, Action) -> Any?)? = null): Long {
        this.binder = binder
        return EntropyGenerator_Setup(null)
    }

    fun setupPure(
        width: Int,
        height: Int,
        statsFile: String,
        binder: ((CardBinder, Action) -> Any?)? = null
    ): Long {
        // Only setupPure changes the viewport; setup keeps earlier values, 256×256 by default.
        viewportWidth = width
        viewportHeight = height
        this.binder = binder
        return EntropyGenerator_Setup(statsFile)
    }
}
