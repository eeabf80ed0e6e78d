package web

import android.webkit.WebView

/**
 * A portal page in a web view: opens links itself and hands messages of the page to
 * [messageHandler]; [messageSent] tells that a message has gone out.
 */
interface PortalView {
    val webView: WebView?
    val messageHandler: ((String) -> Unit)?
    var messageSent: Boolean

    fun openUrl(url: String)
}
