@file:JvmName("AuthorizationWebViews")

package app.web

import app.view.SurfaceHost
import request.Action
import request.Callback

/**
 * Kotlin form of WebResourceUtils.showAuthorizationWebView: shows the authorization page for
 * [authorizationUrl]; [codeHandler] gets the authorization code and [clearHandler] runs when the
 * page is closed without one.
 */
fun SurfaceHost.showAuthorizationWebView(authorizationUrl: String, codeHandler: (Any?) -> Unit, clearHandler: Action) =
    WebResourceUtils.showAuthorizationWebView(this, authorizationUrl, Callback { codeHandler(it) }, clearHandler)
