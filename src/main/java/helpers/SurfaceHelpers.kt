package helpers

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.request.Action
import app.ui.captioned.LoadingIndicatorView
import app.view.SurfaceHost
import sections.SurfaceSection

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

/** The fragment whose view holds this section's button; throws when it is not in one. */
fun SurfaceSection.requireFragment(): Fragment = FragmentManager.findFragment(actionButton)

/**
 * Runs [action] on the main thread after [delaySeconds] seconds; closing the returned handle first
 * cancels it.
 */
fun SurfaceSection.scheduleDelayed(delaySeconds: Float, action: Action): AutoCloseable {
    val handler = Handler(Looper.getMainLooper())
    val run = Runnable { action.invoke() }
    handler.postDelayed(run, (delaySeconds * 1000).toLong())
    return AutoCloseable { handler.removeCallbacks(run) }
}
