package sections

import app.picker.ActionButton

/**
 * A screen section that offers a remote file through [actionButton]. The button follows the file's
 * fetch state (DispatchingLambda case 7); a file the user asked for ([awaitingResult]) is opened
 * shortly after it is cached, through the handle kept in [delayedOpen].
 */
interface SurfaceSection {
    val actionButton: ActionButton
    var awaitingResult: Boolean
    var delayedOpen: AutoCloseable?

    /** Lays the section out again for its current state. */
    fun refresh()
}
