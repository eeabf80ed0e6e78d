package app.file_viewer

/** The load has not started yet: the spinner turns in the action colour at half opacity. */
object BitmapScaler : AuthFlow {
    override fun toString(): String = "Indeterminate"
}
