package screens

import android.view.View
import app.util5.CommonUtils2
import app.view.SurfaceHost

/** Puts screens on a surface host. */
object SurfaceViews {
    /** Surfaces [view], animated only while the host is visible to the user. */
    @JvmStatic
    fun show(host: SurfaceHost, view: View) = CommonUtils2.refreshVisibility(host, view)
}
