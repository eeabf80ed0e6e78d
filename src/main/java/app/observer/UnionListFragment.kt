/*
 * Shows the unions list as a fragment: onCreateView builds a UnionListView inside a
 * pull-to-refresh layout, and onViewCreated feeds it from the view model's list and listState
 * data. Full reloads go through onRefresh with LOAD, while the list's paging handler asks for
 * SUBLOAD. The fragment also supplies the host's title, icon, action item and an add-document
 * refresh hook, and exposes the view model's presenter as its screen state. onCreateView must run
 * before onViewCreated, because the observers and the handler write to unionListView.
 */
package app.observer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.LoadKind
import authorization.ui.ImageUtils.publishAddDocumentResult
import authorization.ui.ImageUtils.registerDocumentResultListeners
import app.events.ActionItem2
import app.events.ActionItemProvider
import app.events.RefreshableScene
import app.events.TitleProvider
import app.job.IconHolder
import app.selection.ItemRole
import app.document2.SessionResource as PresenterUseCases
import app.selection.ScreenStateProvider
import app.selection.SignerKind
import app.selection.ModelFactory
import app.ui.title.UnionListAdapter
import app.ui.title.UnionListView
import app.util5.applyThemeColors
import app.util.sceneContext as uiContext
import app.util5.createFallbackImage
import app.ui.util.getBackgroundColor
import app.callback2.EntityHolder as UnionListItemPresentation
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.window.union_list.UnionListViewModel
import app.data.ListStateDescription
import app.document2.ProfileEntity
import app.mapper.ScreenFactory
import app.util4.findHostForFragment

class UnionListFragment : Fragment(), ScreenStateProvider, IconHolder,
    ActionItemProvider, TitleProvider, RefreshableScene {
    internal lateinit var unionListView: UnionListView

    /**
     * The view model is scoped to this fragment, so it and its loaded list outlive the view when
     * the view is destroyed and rebuilt.
     */
    private val viewModel: UnionListViewModel by viewModels(factoryProducer = ModelFactory(1, this))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is registered per fragment instance in onCreate, not per view.
        registerDocumentResultListeners(this)
    }

    override fun onRefresh() {
        viewModel.loadUnions(LoadKind.LOAD)
    }

    /**
     * The state comes from the view model, not the view, so it stays the same object across view
     * recreation.
     */
    override fun getState(): PresenterUseCases =
        viewModel.presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = uiContext()
        unionListView = UnionListView(context)
        unionListView.setBackgroundColor(context.getBackgroundColor(ItemRole.DEFAULT))
        unionListView.setLayoutManager(LinearLayoutManager(context))
        unionListView.setAdapter(UnionListAdapter(unionListView))
        (unionListView.getItemAnimator() as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)

        // The list starts empty until the first list value is observed.
        unionListView.unions = emptyList()

        val refreshLayout = SwipeRefreshLayout(uiContext())
        applyThemeColors(refreshLayout)
        // Pull-to-refresh reloads the list through onRefresh().
        refreshLayout.setOnRefreshListener {
            // The spinner is cleared at once; updateListState only sets the list's own subloading
            // row and never turns this spinner back on.
            refreshLayout.isRefreshing = false
            onRefresh()
        }

        refreshLayout.addView(unionListView)
        return refreshLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observers are tied to viewLifecycleOwner, so they stop with the view and attach
        // again to the new unionListView when the view is rebuilt.
        viewModel.list.observe(viewLifecycleOwner) {
            @Suppress("UNCHECKED_CAST")
            updateUnions(it as List<UnionListItemPresentation>)
        }
        viewModel.listState.observe(viewLifecycleOwner) { updateListState(it as ListStateDescription) }
        // Paging asks for the next page with SUBLOAD; onRefresh() uses LOAD.
        unionListView.needsSubloadUnionsHandler = { viewModel.loadUnions(LoadKind.SUBLOAD) }
    }

    override fun getActionItem(): ActionItem2 {
        // When tapped, this pushes the profile screen onto the host found for this fragment; if no
        // host is found, the tap does nothing.
        return requireContext().createFallbackImage { findHostForFragment()?.pushFragment(ScreenFactory.createScreen(ProfileEntity, false)) }
    }

    override val title: String get() {
        (requireContext().applicationContext as PresentationContextHost).getTrustCryptoApplication()
            .getEnvironment().config.unionListStrings.javaClass
        return "Услуги"
    }

    override fun getIcon(): SignerKind {
        return SignerKind.DOCUMENT
    }

    override fun refresh() {
        // When the configured policy disables adding documents, refresh does nothing.
        if ((requireContext().applicationContext as PresentationContextHost).getTrustCryptoApplication()
                .getEnvironment().config.documentPolicy.isAddDocumentDisabled()
        ) {
            return
        }
        publishAddDocumentResult(this)
    }

    fun updateListState(descriptor: ListStateDescription){
        // Only SUBLOADING turns the loading row on; every other state turns it off.
        unionListView.subloading = descriptor.state == app.data.ListState.SUBLOADING
    }

    fun updateUnions(union: List<UnionListItemPresentation>){
        // The whole list is replaced on each update.
        unionListView.unions = union
    }

}
