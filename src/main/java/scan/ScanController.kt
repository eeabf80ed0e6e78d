package scan

import capture.CameraSession
import listeners.StateListener

/**
 * Drives a document scan on [camera]. Results arrive through a callback; an empty result starts
 * [noResultSince], a found one turns the flash on for the capture.
 */
class ScanController(val camera: CameraSession) {
    var noResultSince: Long? = null
    var flashActive = false
    var lastResult: Any? = null
    var stateListener: StateListener? = null

    /** The state to report: the last result while one is held, otherwise whether the flash is lit. */
    fun currentState(): Any? = lastResult ?: flashActive
}
