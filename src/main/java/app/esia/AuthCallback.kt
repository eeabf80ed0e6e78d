/*
 * Each kind treats the single argument as a string. Kinds 0 and 2 log it at info level with a
 * view-name prefix, and kinds 1 and 3 send it to the error reporter. Any other kind reads it as a
 * nullable redirect URL: null clears both auth web views and fires onCompletion, while a non-null
 * URL may be loaded into the ESIA view.
 */
package app.esia

import idpoint.impl_window.common.common.PresentationContextHost
import app.logging.ErrorReports
import app.logging.Logs
import kotlin.concurrent.withLock

/**
 * Handles the auth web view callback selected by [kind].
 */
class AuthCallback(@JvmField val view: EsiaAuthBrowserView, @JvmField val kind: Int) : request.Callback {

    override fun invoke(p1: Any?): Any? {
        if (kind == 0) {
            val esiaFailureLogMessage = p1 as String
            val host = view.context.applicationContext as PresentationContextHost
            val dependencies = host.appComponent.presentationComponent().dependencies
            Logs.info(dependencies.logger, "EsiaAuthView. $esiaFailureLogMessage")
        } else if (kind == 1) {
            val errorMessage = p1 as String
            val host = view.context.applicationContext as PresentationContextHost
            ErrorReports.report(host.appComponent.presentationComponent().dependencies.errorReporter, errorMessage)
        } else if (kind == 2) {
            val ebsFailureLogMessage = p1 as String
            val host = view.context.applicationContext as PresentationContextHost
            val dependencies = host.appComponent.presentationComponent().dependencies
            Logs.info(dependencies.logger, "ObneVanView. $ebsFailureLogMessage")
        } else if (kind == 3) {
            val errorMessage = p1 as String
            val context = view.context
            val host = context.applicationContext as PresentationContextHost
            ErrorReports.report(host.appComponent.presentationComponent().dependencies.errorReporter, errorMessage)
        } else {
            // resetObneVan runs before either branch, so the pending EBS completion is dropped and
            // EBS disabled whether or not a URL arrives.
            val redirect_url = p1 as String?
            view.resetObneVan()
            // With no redirect, both views lose their URLs and restart authorization before the
            // container's onCompletion runs; a null onCompletion is skipped.
            if (redirect_url == null) {
                view.esiaAuthView.apply {
                    authorizationUrl = null
                    redirectUrl = null
                    resetAuthorization(true)
                }
                view.obneVanView.apply {
                    authenticationUrl = null
                    ebsAuthorizationUrl = null
                    resetAuthorization(true)
                }
                view.onCompletion?.invoke()
            } else {
                val esiaAuthView = view.esiaAuthView
                // The check and the clear happen together under the view's lock, so two callbacks
                // racing with URLs load at most one of them; once awaitingRedirect is false, later
                // URLs are ignored.
                esiaAuthView.lock.withLock {
                    if (esiaAuthView.awaitingRedirect) {
                        esiaAuthView.awaitingRedirect = false
                        esiaAuthView.loadUrl(redirect_url)
                    }
                }
            }
        }
        return Unit
    }
}
