package certificates

import app.auth.outer.PageUtils
import app.selection.ReadyAnimationModel
import app.view.SurfaceHost

/** Screens of the certificates. */
object CertificateScreens {
    /**
     * The ready page under [title]; confirming runs [onConfirm] after [data], the deeplink of the
     * request, is opened. [tokenModel] keeps the page's animation across emissions.
     */
    @JvmStatic
    fun showTokenConfirmation(host: SurfaceHost, title: String, data: String?, onConfirm: () -> Any?, tokenModel: ReadyAnimationModel?) =
        PageUtils.showPresentation(host, caption = title, deeplink = data, action = app.request.Action { onConfirm.invoke() }, model = tokenModel)
}
