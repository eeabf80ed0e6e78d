package app.processing

import app.session5.ProcessingGateway

/**
 * An owner whose request completions are handed to its [scope] (ResumableCallback index 9, which
 * hands them on to DispatchTask case 9). The retry scheduled after a failed request is kept in
 * [cleanupTask]; when it fires while still current (ResourceReleaseTask kind 14), it is cleared
 * and [startSession] sends the request again.
 */
abstract class ProcessingSession {
    abstract val scope: ProcessingGateway

    @JvmField
    var cleanupTask: AutoCloseable? = null

    abstract fun startSession()
}
