package identity

import app.view.SurfaceHost
import app.web.WebResourceUtils
import request.Action
import request.Callback

/** Screens of the client's identification through ESIA. */
object IdentityScreens {
    /**
     * The ESIA login page at [sessionUrl]; [onCredentials] gets the URL that ESIA returns, [back]
     * leaves the page.
     */
    @JvmStatic
    fun showForm(host: SurfaceHost, sessionUrl: String, onCredentials: Callback, back: Action) =
        WebResourceUtils.showAuthorizationWebView(host, sessionUrl, onCredentials, back)
}
