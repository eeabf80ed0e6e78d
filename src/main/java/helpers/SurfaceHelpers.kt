package helpers

import android.view.View
import app.ui.captioned.LoadingIndicatorView
import app.view.SurfaceHost

// Surface helpers for screens that show their state over a placeholder.

/**
 * Surfaces [view] in place of the current one, cross-fading when the host is on screen. A null
 * view leaves only the placeholder.
 */
fun SurfaceHost.replaceSurface(view: View?) {
    SurfaceHost.applyVisibility(this, view, isShown)
}

/**
 * Shows a spinner with [info] under it. A spinner already surfaced is reused, so repeated calls
 * only change the text.
 */
fun SurfaceHost.showLoading(info: String) {
    val spinner = surfacedView as? LoadingIndicatorView
        ?: LoadingIndicatorView(context).also { replaceSurface(it) }
    spinner.setInfo(info)
}
