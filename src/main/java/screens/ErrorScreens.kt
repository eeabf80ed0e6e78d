package screens

import app.util.ResourceUtils
import app.view.SurfaceHost
import request.Action

/** Screens that report a failure. */
object ErrorScreens {
    /** The [info] text with an action that runs [retry]. */
    @JvmStatic
    fun showError(host: SurfaceHost, info: String, retry: () -> Any?) =
        ResourceUtils.showWarning(host, info, Action { retry.invoke() })
}
