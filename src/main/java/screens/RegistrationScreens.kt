package screens

import Xa.a_2
import app.util5.ImageCertUtil
import app.view.SurfaceHost
import request.Action

/** Error screens of the client registration through ESIA; each offers a repeat that runs its action. */
object RegistrationScreens {
    /** The ESIA profile of the client is not confirmed. */
    @JvmStatic
    fun showComplete(host: SurfaceHost, repeat: a_2) =
        ImageCertUtil.showUnconfirmedProfileError(host, Action { repeat.a() })

    /** ESIA gave no authorization requisites; [error] is ESIA's error code, or null for a bad answer. */
    @JvmStatic
    fun showRejected(host: SurfaceHost, error: String?, repeat: a_2) =
        ImageCertUtil.showAuthError(host, error, Action { repeat.a() })

    /** The ESIA profile lacks the [missingFields] that the registration needs (null: not listed). */
    @JvmStatic
    fun showBlocked(host: SurfaceHost, missingFields: ArrayList<*>?, repeat: a_2) =
        ImageCertUtil.showMissingDataError(host, missingFields, Action { repeat.a() })
}
