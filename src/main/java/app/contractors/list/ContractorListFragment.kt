/*
 * Shows a searchable list of contractors held by ContractorSearchListViewModel. onCreate builds
 * the toolbar search action item and registers a fragment-result listener for the invitation
 * result. onCreateView builds a ContractorsLayout whose pull-to-refresh goes to a ViewListener.
 * onViewCreated observes the view model's contractors, list state and keyword and pushes each into
 * the layout's contractor view, while onLoadMore asks the view model for further items. The action
 * item exists only after onCreate and the contractor view only while a view exists, so members
 * that read them must not run earlier.
 */
package app.contractors.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.viewModels
import app.contractors.ViewListener
import app.data.LoadKind
import app.document2.SessionResource
import app.events.ActionItem
import app.events.ActionItem2
import app.events.ActionItemProvider
import app.events.RefreshableScene
import app.events.TitleProvider
import app.auth.flow.FunctionRef as FragmentMethodReference
import app.identification2.TaskDispatcher
import O8.RegistrationObserverBinding
import app.contractors.ViewListener as FragmentResultHandler
import app.data.ListStateDescription
import forms.model.FormItem
import app.selection.ModelFactory
import app.selection.ScreenStateProvider
import app.keys.prependClassName
import app.util5.setFragmentResultListener
import app.util5.ImageUtils
import elbero.ContractorListView
import app.contractors.ContractorsLayout
import idpoint.impl_window.window.contractor_search_list.ContractorSearchListViewModel
import idpoint.R

class ContractorListFragment : Fragment(), ScreenStateProvider, ActionItemProvider, TitleProvider, RefreshableScene {
    /**
     * Created lazily on first access with the factory returned by ModelFactory and scoped to this
     * fragment.
     */
    val viewModel: ContractorSearchListViewModel by viewModels(factoryProducer = { ModelFactory(1, this).invoke() as ViewModelProvider.Factory })
    override val title: String? = "Приглашение"
    override fun getState(): SessionResource = viewModel.getPresenter()
    override fun getActionItem(): ActionItem2 = actionItemImpl
    /**
     * Assigned in onCreate, so calling getActionItem before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionItemImpl: ActionItem
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionItemImpl = ActionItem("Название, ИНН, КПП", null, ContractorListCallback(this, 0))
        // The key goes through prependClassName(this), so a sender must build the same prefixed
        // key for FragmentResultHandler to receive its result.
        this.setFragmentResultListener("CONTRACTOR_INVITATION_RESULT".prependClassName(this), FragmentResultHandler(10, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ContractorsLayout(ImageUtils.getSizeInfo(this)).apply {
            blankDescription = "Чтобы найти организацию и добавить ее в список контрагентов, воспользуйтесь поиском. Выполните поиск по названию, ИНН или КПП."
            refreshLayout.setOnRefreshListener(ViewListener(6, this@ContractorListFragment))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed and are
        // not duplicated when it is recreated. The strings name the private update methods below
        // with their signatures.
        viewModel.contractors.observe(
            viewLifecycleOwner,
            RegistrationObserverBinding(
                3,
                FragmentMethodReference(1, this, ContractorListFragment::class.java, "updateContractors", "updateContractors(Ljava/util/List;)V", 0, 13)
            )
        )
        viewModel.contractorListState.observe(
            viewLifecycleOwner,
            RegistrationObserverBinding(
                3,
                FragmentMethodReference(1, this, ContractorListFragment::class.java, "updateListState", "updateListState(Liit/trustlib/kotlin/ListStateDescription;)V", 0, 14)
            )
        )
        viewModel.contractorsKeyword.observe(
            viewLifecycleOwner,
            RegistrationObserverBinding(
                3,
                FragmentMethodReference(1, this, ContractorListFragment::class.java, "updateKeyword", "updateKeyword(Ljava/lang/String;)V", 0, 15)
            )
        )
        // Link taps use the same ContractorListCallback class as the action item, with 1 instead
        // of 0 as the first argument.
        contractorsView.annotationLinkHandler = ContractorListCallback(this, 1)
        contractorsView.needsSubloadContractorsHandler = { TaskDispatcher(10, this).invoke() }
    }

    override fun onLoadMore() {
        // Each call requests more contractors with LoadKind.LOAD. The view model decides the
        // paging.
        viewModel.loadContractors(LoadKind.LOAD)
    }

    private fun updateContractors(contractors: List<FormItem>) {
        contractorsView.updateContractors(contractors, getText(R.string.contractor_invitation_caption))
    }

    private fun updateListState(state: ListStateDescription) {
        contractorsView.listState = state
    }

    /** A keyword that did not come from the search field itself is shown in it. */
    private fun updateKeyword(keyword: String) {
        // While updatingKeyword is true, the keyword is not written back, and hintText keeps its
        // current value.
        if (!updatingKeyword) actionItemImpl.hintText = keyword
    }

    /**
     * Read from the fragment's view on every access. It throws if the view is null or is not a
     * ContractorsLayout, so use it only between onCreateView and onDestroyView.
     */
    private val contractorsView: ContractorListView
        get() = (this@ContractorListFragment.view as ContractorsLayout).contractorsView

    /**
     * Public and only read in this class, by updateKeyword. Nothing here sets it to true.
     */
    var updatingKeyword = false
}
