package app.obnevan.view

import app.util4.logMessage
import app.util4.trackNavigation
import idpoint.impl_window.common.common.PresentationContextHost

class ViewLogHandler(
    private val view: ObneVanBrowserView,
    private val kind: Int,
) : (String) -> Unit {

    /**
     * Kind 0 writes to the core logger with an "ObneVanView. " prefix. Any other kind goes to the
     * navigation log. The cast throws if the application context is not a PresentationContextHost.
     */
    override fun invoke(arg: String) {
        when (kind) {
            0 -> {
                val host = view.context.applicationContext as PresentationContextHost
                logMessage(host.application.dependencies.core.logger, "ObneVanView. $arg")
            }
            else -> {
                val host = view.context.applicationContext as PresentationContextHost
                trackNavigation(host.application.dependencies.core.navigationLog, arg)
            }
        }
    }
}
