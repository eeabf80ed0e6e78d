package app.file_viewer

/** The file is loading but its total size is unknown: the spinner turns in the full action colour. */
object AuthAbortTask : AuthFlow {
    override fun toString(): String = "Unknown"
}
