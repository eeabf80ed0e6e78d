/*
 * Shows the contractor list in picker mode and fills it from the view model's LiveData streams.
 * onCreateView builds the layout, and onViewCreated subscribes to the contractor list and its list
 * state. It also routes swipe-to-refresh, end-of-list paging and row selection back to the view
 * model. contractorsView works only while the fragment has a view, between onCreateView and view
 * destruction.
 */
package app.contractor3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.events.ActionItem
import app.events.ActionItem2
import app.events.ActionItemProvider
import app.events.RefreshableScene
import app.events.TitleProvider
import app.selection.ModelFactory
import app.util5.ImageUtils
import forms.model.FormItem
import app.contractors.ContractorsLayout
import idpoint.impl_window.window.contractor_picker.ContractorPickerViewModel
import app.data.ListStateDescription
import app.data.LoadKind

class ContractorPickerFragment() : Fragment(), ActionItemProvider, TitleProvider, RefreshableScene {

    /**
     * The viewModels delegate creates the view model lazily on first access, and onCreate is that
     * first access through interactor.
     */
    val viewModel: ContractorPickerViewModel by viewModels { ModelFactory(1, this).invoke() }

    private lateinit var actionItem: ActionItem

    private val pickerTitle = "Выберите контрагента"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current filter seeds the action item. The text typed into it becomes the keyword
        // (SearchCallbacks kind 0: an empty text clears it).
        actionItem = ActionItem("Название, ИНН, КПП", viewModel.interactor.filterDescription) {
            SearchCallbacks(this, 0).invoke(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ContractorsLayout(ImageUtils.getSizeInfo(this)).apply {
            contractorsView.pickerMode = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observers are bound to viewLifecycleOwner, so they stop with the view and are not
        // stacked again when the view is recreated.
        viewModel.contractors.observe(viewLifecycleOwner, Observer(::updateContractors))
        viewModel.contractorListState.observe(viewLifecycleOwner, Observer(::updateListState))

        (this.view as ContractorsLayout).refreshLayout.setOnRefreshListener {
            // The filter is cleared before the reload so that the reload ignores the old keyword;
            // swapping these two lines would reload with the stale filter.
            viewModel.interactor.filterDescription = ""
            viewModel.loadContractors(LoadKind.RELOAD)
        }
        // The view calls this when it needs more rows, and it asks for LoadKind.LOAD rather than
        // the RELOAD used by swipe-to-refresh.
        contractorsView.needsSubloadContractorsHandler = {
            viewModel.loadContractors(LoadKind.LOAD)
        }

        contractorsView.selectEntityHandler = {
            // The picked row's contractor goes back to the caller (SearchCallbacks kind 1).
            SearchCallbacks(this, 1).invoke(it.category)
        }
    }

    private fun updateContractors(contractors: List<FormItem>) {
        // The view's current subtitle is passed back unchanged, so only the rows are replaced.
        contractorsView.updateContractors(contractors, contractorsView.subtitle)
    }

    private fun updateListState(state: ListStateDescription) {
        contractorsView.listState = state
    }

    override fun refresh() {
        viewModel.loadContractors(LoadKind.LOAD)
    }

    /**
     * The cast runs on every access and fails when view is null, that is, before onCreateView or
     * after the view is destroyed.
     */
    val contractorsView
        get() = (view as ContractorsLayout).contractorsView

    /**
     * actionItem is lateinit, so calling this before onCreate throws
     * UninitializedPropertyAccessException.
     */
    override fun getActionItem(): ActionItem2 {
        return actionItem
    }

    override val title: String get() {
        return pickerTitle
    }
}
