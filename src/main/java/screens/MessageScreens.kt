package screens

import app.util.ResourceUtils
import app.util5.ViewUtils3
import app.view.SurfaceHost
import request.Action
import request.Callback

/** Screens that show a message. */
object MessageScreens {
    /** [message] with a cancel button that runs [cancel]. */
    @JvmStatic
    fun showMessage(host: SurfaceHost, message: String, cancel: () -> Any?) =
        ViewUtils3.showMessageView(host, message, Action { cancel.invoke() })

    /** A notice the user acknowledges; acknowledging runs [action]. */
    @JvmStatic
    fun showNotice(host: SurfaceHost, notice: String, action: () -> Any?) =
        ResourceUtils.showWarning(host, notice, Action { action.invoke() })

    /** The client's [organizations] to confirm; [confirm] gets the organization info. */
    @JvmStatic
    fun showConfirmation(host: SurfaceHost, organizations: List<*>, confirm: Callback) =
        ViewUtils3.showOrganizations(host, organizations, confirm)

    /** A message after which the app cannot go on, so it offers no action. */
    @JvmStatic
    fun showFatal(host: SurfaceHost, message: String) = ViewUtils3.showWarning(host, message)
}
