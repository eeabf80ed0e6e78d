package scanning

import android.os.Handler
import models.Selection
import results.Outcome

/**
 * Runs a scan on [selection] through its [session]; the steps of the scan run on [handler], and
 * [finish] ends it with its outcome.
 */
interface ScanController {
    var selection: Selection?
    val session: Any?
    val handler: Handler

    /** Runs the scan step [step]. */
    fun runStep(step: Int)

    fun finish(outcome: Outcome)
}
