package screens

import Xa.a_2
import app.util.ResourceUtils
import app.view.SurfaceHost
import request.Action

/** Screens that report a failure. */
object ErrorScreens {
    /** The failure's message with a retry that runs [retry]. */
    @JvmStatic
    fun showError(host: SurfaceHost, error: Throwable, retry: a_2) =
        ResourceUtils.showWarning(host, error.message ?: error.toString(), Action { retry.a() })
}
