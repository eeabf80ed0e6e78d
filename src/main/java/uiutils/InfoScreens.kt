package uiutils

import app.util4.CommonUtils
import app.view.SurfaceHost

/** Informational screens. */
object InfoScreens {
    /** The issuing of the certificate: a note that it takes longer when [delayed], else progress. */
    @JvmStatic
    fun showInfo(host: SurfaceHost, delayed: Boolean) = CommonUtils.showCertificateDialog(host, delayed)
}
