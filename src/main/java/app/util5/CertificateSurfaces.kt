@file:JvmName("CertificateSurfaces")

package app.util5

import android.view.View
import app.view.SurfaceHost
import request.Action
import request.Callback

// Kotlin forms of the surface helpers that the certificate request screen uses.

/** Surfaces [view], animated only while the host is visible to the user. */
fun SurfaceHost.attachSurfacedView(view: View) = CommonUtils2.refreshVisibility(this, view)

/** The ESIA authorization failed with [error]; [repeatHandler] starts it again. */
fun SurfaceHost.showAuthError(error: String?, repeatHandler: Action) =
    ImageCertUtil.showAuthError(this, error, repeatHandler)

/** The organizations to pick from; the chosen one goes to [selectHandler]. */
fun SurfaceHost.showOrganizations(organizations: List<*>, selectHandler: (Any?) -> Unit) =
    ViewUtils3.showOrganizations(this, organizations, Callback { selectHandler(it) })

/** The ESIA account lacks [missingFields]; [repeatHandler] checks it again once they are filled. */
fun SurfaceHost.showRepeatError(missingFields: ArrayList<*>?, repeatHandler: Action) =
    ImageCertUtil.showMissingDataError(this, missingFields, repeatHandler)

/** The ESIA account is not verified; [repeatHandler] checks it again. */
fun SurfaceHost.showUnconfirmedError(repeatHandler: Action) =
    ImageCertUtil.showUnconfirmedProfileError(this, repeatHandler)
