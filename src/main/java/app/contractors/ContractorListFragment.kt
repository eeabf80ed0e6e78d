/*
 * Runs the contractor list screen. onCreateView builds a ContractorsLayout with search and
 * pull-to-refresh, and onViewCreated binds the ViewModel's contractors, list state and keyword
 * LiveData to it. Each observer updates its part of the layout and then recomputes the blank hint
 * from all three values. Loads go through loadContractors: a full reload from a pull, or a plain
 * load from onRefresh. The list's request for more rows goes to ContractorsAction, and search
 * input goes to CallbackAdapter. Every view access casts the fragment's view, so these members
 * need the view to exist.
 */
package app.contractors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.viewModels
import app.callbacks.CallbackAdapter
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.ListState
import app.data.ListStateDescription
import app.data.LoadKind
import app.document2.SessionResource
import app.events.ActionItemProvider
import app.events.RefreshableScene
import app.events.TitleProvider
import app.job.IconHolder
import app.selection.ModelFactory
import app.selection.ScreenStateProvider
import app.selection.SignerKind
import app.util5.ImageUtils
import app.util5.applyColorScheme
import app.util5.KeyEventCompat.buildPageItem
import elbero.ContractorListView
import forms.model.FormItem
import idpoint.impl_window.window.elbero.ContractorListViewModel

class ContractorListFragment : Fragment(), ScreenStateProvider, IconHolder, ActionItemProvider,
    TitleProvider, RefreshableScene {
    /**
     * Created lazily on the first access of viewModel and scoped to this fragment; the factory
     * from ModelFactory(1, this) is cast to ViewModelProvider.Factory.
     */
    private val viewModelDelegate =
        viewModels<ContractorListViewModel>(factoryProducer = { ModelFactory(1, this).invoke() as ViewModelProvider.Factory })

    override val title: String = "Контрагенты"
    /**
     * Valid only while the fragment has a view; before onCreateView or after onDestroyView the
     * cast of a null view throws.
     */
    val contractorsView2: ContractorListView
        get() = (view as ContractorsLayout).contractorsView

    override fun getState(): SessionResource = viewModel.presenter

    override fun getIcon() = SignerKind.PARTNER
    var started = false
    override fun refresh() {
        // The cast requires the application to implement PresentationContextHost; while the
        // settings flag is enabled the call does nothing.
        if ((requireContext().applicationContext as PresentationContextHost).presentationContext().components().state.settings.isEnabled()) return
        authorization.ui.ImageUtils.publishAddDocumentResult(this)
    }

    override fun getActionItem() = buildPageItem(
        "Приглашение",
        requireContext().getDrawable(R.drawable.ic_send)!!,
        ContractorsAction(this, 1)
    )

    val viewModel get() = viewModelDelegate.value

    /** Whether the fragment is added to its activity; loading more is skipped while it is not. */
    fun isActive(): Boolean = isAdded

    fun updateBlankState() {
        // Both flags are true on null or empty values, so the blank hint shows only with no
        // contractors, no keyword and no subloading; an empty list with keyword "ab" hides it.
        val hasContractors = (viewModel.contractors.value as List<*>?).isNullOrEmpty()
        val hasKeyword = viewModel.contractorsKeyword.value.isNullOrEmpty()
        (view as ContractorsLayout).isBlankEnabled = hasContractors && hasKeyword && !contractorsView2.subloading
    }

    private fun updateContractors(contractors: Any?) {
        // A null list is passed on as is, and the view's current subtitle is kept.
        contractorsView2.updateContractors(contractors as List<FormItem>?, contractorsView2.subtitle)
        updateBlankState()
    }

    /**
     * RELOADING drives the pull-to-refresh spinner and SUBLOADING the list's own loading state; any
     * other state clears both.
     */
    private fun updateListState(state: Any?) {
        // Throws ClassCastException if the state is null or of another type.
        val description = state as ListStateDescription
        val refreshLayout = (view as ContractorsLayout).refreshLayout
        refreshLayout.applyColorScheme(description.deprecated)
        refreshLayout.isRefreshing = description.state == ListState.RELOADING
        contractorsView2.subloading = description.state == ListState.SUBLOADING
        updateBlankState()
    }

    private fun updateKeyword(keyword: String) {
        (view as ContractorsLayout).searchKeyword = keyword
        updateBlankState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, before any view exists.
        authorization.ui.ImageUtils.registerDocumentResultListeners(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ContractorsLayout(ImageUtils.getSizeInfo(this)).apply {
            blankDescription =
                "Чтобы найти организацию и добавить ее в список контрагентов, воспользуйтесь поиском. Выполните поиск по названию, ИНН или КПП."
            isSearchAvailable = true
            searchKeywordHint = "Название, ИНН, КПП"
            // A pull reloads the list from its first page; onRefresh, which the navigation also
            // calls, loads it only once it has expired.
            refreshLayout.setOnRefreshListener { viewModel.loadContractors(LoadKind.RELOAD) }
        }
    }

    override fun onRefresh() {
        viewModel.loadContractors(LoadKind.LOAD)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed and are
        // added again for each new view; LiveData delivers its current value at once, which fills
        // a fresh layout.
        viewModel.contractors.observe(
            viewLifecycleOwner,
            ::updateContractors
        )
        viewModel.contractorListState.observe(
            viewLifecycleOwner,
            ::updateListState
        )
        viewModel.contractorsKeyword.observe(
            viewLifecycleOwner,
            ::updateKeyword
        )
        contractorsView2.needsSubloadContractorsHandler = { ContractorsAction(this, 0).invoke() }
        (view as ContractorsLayout).searchKeywordHandler =
            CallbackAdapter(3, this)
    }
}
