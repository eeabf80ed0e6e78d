/*
 * Shows a guide as HTML inside a web-browser view, with its title and content coming from a
 * GuideBrowsingViewModel that is looked up lazily. The init block sets up that lookup. onCreate
 * sets the title and keeps tracking it for the fragment's whole lifetime. onViewCreated observes
 * loading, text and file state against the view lifecycle, so those observers are dropped when the
 * view is destroyed. Title changes are passed on through AppUtilsKt.syncTitle, and the view
 * model's presenter is exposed as the screen state.
 */
package app.guide.browsing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.anim.ConstraintUtils
import app.auth.outer.ProviderFunction
import app.auth.outer.StateValueFunction
import app.callback.DependencyContainer
import app.events.ActionItem2
import app.events.ActionItemProvider
import app.lifecycle.binding.ObserverWrapper
import app.events.TitleProvider
import app.selection.ScreenStateProvider
import app.document2.SessionResource
import app.util4.AppUtilsKt
import app.util5.ImageUtils
import auth.recovery.BackgroundTask
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.common.view.web_browser.WebBrowserView
import idpoint.impl_window.window.guide_browsing.GuideBrowsingViewModel

class GuideBrowsingFragment : Fragment(), ScreenStateProvider, TitleProvider,
    ActionItemProvider {
    override lateinit var title: String
    @JvmField
    var actionItem: ActionItem2? = null
    /**
     * Read through the viewModel getter on each access; the store, factory and creation extras
     * come from the suppliers built in init.
     */
    private val viewModelLazy: DependencyContainer
    private val viewModel get() = viewModelLazy.value as GuideBrowsingViewModel

    init {
        val backgroundTask = BackgroundTask(12, this)
        val owner = ConstraintUtils.wrapFlowable(ProviderFunction(6, this))
        viewModelLazy = DependencyContainer(
            GuideBrowsingViewModel::class, StateValueFunction(owner, 6) as () -> androidx.lifecycle.ViewModelStore,
            backgroundTask as () -> androidx.lifecycle.ViewModelProvider.Factory,
            StateValueFunction(owner, 7) as () -> androidx.lifecycle.viewmodel.CreationExtras
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Seeds the lateinit title right away, since an observer only receives values once the
        // fragment has started.
        updateTitle(viewModel.guideTitle.value)
        viewModel.guideTitle.observe(this, ObserverWrapper(17) { updateTitle(it as String?) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // The view must stay a WebBrowserView, because updateWebViewHTML casts view to that type.
        return WebBrowserView(ImageUtils.getSizeInfo(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.guideIsLoading.observe(
            viewLifecycleOwner,
            ObserverWrapper(17, GuideActionObserver(this, 0))
        )
        viewModel.guideText.observe(
            viewLifecycleOwner,
            ObserverWrapper(17) { (it as String?)?.let(::updateWebViewHTML) }
        )
        viewModel.guideFileState.observe(
            viewLifecycleOwner,
            ObserverWrapper(17, GuideActionObserver(this, 1))
        )
    }

    /**
     * Only valid while the view exists; outside that window view is null and the cast throws.
     */
    fun updateWebViewHTML(html: String) {
        (view as WebBrowserView).loadHtml(html)
    }

    fun updateTitle(title: String?) {
        // falls back to the product's display name
        this.title = title ?: arguments?.getString("guide_title")
                ?: (requireContext().applicationContext as PresentationContextHost).presentationContext
                    .appSettings().branding.product.let { "Госключ" }
        AppUtilsKt.syncTitle(this)
    }

    override fun getState(): SessionResource = viewModel.presenter

    override fun getActionItem(): ActionItem2? = actionItem

}
