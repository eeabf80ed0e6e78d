package dialogs

import Xa.a_2
import app.util.ResourceUtils
import app.view.SurfaceHost
import request.Action

/** Failure screens that let the user retry or give up. */
object ErrorDialogs {
    /** [message] with a retry that runs [retry]. */
    @JvmStatic
    fun showRetry(host: SurfaceHost, message: String, retry: a_2) =
        ResourceUtils.showWarning(host, message, Action { retry.a() })

    /** [message] with a retry that runs [retry] and a way out that runs [cancel]. */
    @JvmStatic
    fun showRetryOrCancel(host: SurfaceHost, message: String, retry: a_2, cancel: a_2) =
        ResourceUtils.showWarningWithLogout(host, message, Action { retry.a() }, Action { cancel.a() })
}
