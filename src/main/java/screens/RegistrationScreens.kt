package screens

import app.util5.ImageCertUtil
import app.view.SurfaceHost
import request.Action

/** Error screens of the client registration through ESIA; each offers a repeat that runs its action. */
object RegistrationScreens {
    /** The ESIA profile of the client is not confirmed. */
    @JvmStatic
    fun showComplete(host: SurfaceHost, repeat: () -> Any?) =
        ImageCertUtil.showUnconfirmedProfileError(host, Action { repeat.invoke() })

    /** ESIA gave no authorization requisites; [error] is ESIA's error code, or null for a bad answer. */
    @JvmStatic
    fun showRejected(host: SurfaceHost, error: String?, repeat: () -> Any?) =
        ImageCertUtil.showAuthError(host, error, Action { repeat.invoke() })

    /** The ESIA profile lacks the [missingFields] that the registration needs (null: not listed). */
    @JvmStatic
    fun showBlocked(host: SurfaceHost, missingFields: ArrayList<*>?, repeat: () -> Any?) =
        ImageCertUtil.showMissingDataError(host, missingFields, Action { repeat.invoke() })
}
