package results

/** How a scan ended: [success] is false when it could not run. */
data class Outcome(val success: Boolean)
