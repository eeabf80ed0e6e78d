/*
 * Handles one click in one of three modes chosen by kind, casting target and argument to the types
 * that mode expects. Kind 0 opens a guide, either through the deeplink router or by pushing a
 * browsing fragment. Kind 1 passes a session state to a callback adapter. Any other kind hands a
 * way action to an authentication view.
 */
package guides

import android.os.Bundle
import android.view.View
import app.auth9.AuthenticationView
import app.callbacks.CallbackAdapter
import app.document2.SessionState
import app.document2.WayAction
import app.guide.browsing.GuideBrowsingFragment
import android.app.Guide
import app.util4.findHostForView
import app.util4.openDeeplink
import idpoint.impl_window.common.common.PresentationContextHost

class GuideClickListener(
    private val target: Any?,
    private val kind: Int,
    private val argument: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val argument = argument
        val target = target
        // target and argument must have the types the chosen branch casts to, or the click throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val recycler = target as GuidesRecyclerView
                val resolvedGuide = argument as Guide

                val redirectPath = resolvedGuide.link
                // A guide with a link is always routed as a deeplink; only guides without one open
                // the in-app browsing screen.
                if (redirectPath != null) {
                    val host = recycler.context.applicationContext as PresentationContextHost
                    openDeeplink(host.presentationContext.config.settings.deeplinkRouter, redirectPath)
                } else {
                    val identifier = resolvedGuide.identifier

                    val guidePresenter = GuideBrowsingFragment()
                    val guideArgs = Bundle()
                    guideArgs.putString("guide_identifier", identifier)
                    guideArgs.putString("guide_title", resolvedGuide.title)
                    guidePresenter.arguments = guideArgs

                    val navigation = findHostForView(recycler)
                    // When no host is found for the recycler, the click does nothing.
                    navigation?.pushFragment(guidePresenter)
                }
            }
            1 -> {
                val callback = target as CallbackAdapter
                val state = argument as SessionState
                callback.invoke(state)
            }
            else -> {
                // A null action is ignored, and argument is then never cast.
                val action = target as WayAction?
                if (action != null) {
                    (argument as AuthenticationView).handleAuthentication(action)
                }
            }
        }
    }
}
