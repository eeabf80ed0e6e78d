/*
 * Handles updates for a GuideBrowsingFragment in one of two roles, chosen by kind. Kind 0 passes a
 * Boolean to the fragment's WebBrowserView as its loading state. Any other kind maps a nullable
 * FetchResult to the fragment's action item and then asks AppUtilsKt to sync it.
 */
package app.guide.browsing

import app.util5.KeyEventCompat
import app.data.CachedFile
import app.data.DownloadResult
import app.data.EmptySource
import app.data.FetchResult
import app.data.NoSource
import app.events.ActionItem2
import app.events.ActionLoading
import app.request3.ResultDispatcher
import app.util4.AppUtilsKt
import idpoint.impl_window.common.view.web_browser.WebBrowserView

class GuideActionObserver(private val host: GuideBrowsingFragment, private val kind: Int) :
    request.Callback {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                (host.view as WebBrowserView).setLoading(it as Boolean)
                return
            }
            else -> {
                val state = it as FetchResult?
                val fragment = host
                // A DownloadResult or NoSource gives the loading item. A CachedFile gives a page
                // item built from a drawable and a ResultDispatcher that holds the fragment and
                // that result.
                val action: ActionItem2? = when (state) {
                    is DownloadResult, is NoSource -> ActionLoading.INSTANCE
                    is CachedFile -> KeyEventCompat.buildPageItem(
                        "Поделиться",
                        fragment.requireContext().getDrawable(2131165344)!!,
                        ResultDispatcher(
                            fragment,
                            6,
                            state
                        )
                    )
                    is EmptySource, null -> null
                    // FetchResult is an open interface, so any other result clears the item too.
                    else -> null
                }
                // The field is set before syncActionItem runs, so the sync sees the new item,
                // including null, which removes it.
                fragment.actionItem = action
                AppUtilsKt.syncActionItem(fragment)
                return
            }
        }
    }
}
