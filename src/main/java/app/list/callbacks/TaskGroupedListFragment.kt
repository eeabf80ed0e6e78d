/*
 * Builds a grouped task list inside a swipe-to-refresh layout and ties it to a lazily created view
 * model. The view model's LiveData feeds the list rows, the list state and the filter into the
 * view, while filter edits and load requests flow back to the view model. A pull loads with LOAD
 * and the action item reloads with RELOAD. onCreateView must run before onViewCreated, because the
 * observers use the lateinit listView.
 */
package app.list.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.ListStateDescription
import app.data.LoadKind
import app.document2.SessionResource
import app.events.ActionItem2
import app.events.ActionItemProvider
import app.events.RefreshableScene
import app.events.TitleProvider
import app.selection.ItemRole
import app.selection.ModelFactory
import app.selection.ScreenStateProvider
import app.taskstatus.WorkflowGroupedListAdapter
import app.taskstatus.WorkflowGroupedListView
import app.ui.util.getBackgroundColor
import app.util5.applyThemeColors
import app.util5.createFallbackImage
import app.util.sceneContext as getSceneContext
import idpoint.impl_window.window.task_grouped_list.TaskGroupedListViewModel
import android.app.WorkflowFilter

class TaskGroupedListFragment : Fragment(), ScreenStateProvider, ActionItemProvider, TitleProvider, RefreshableScene {
    internal lateinit var listView: WorkflowGroupedListView
    /**
     * The viewModels delegate builds the model on first access, which happens only through the
     * viewModel property below.
     */
    private val viewModelLazy =
        viewModels<TaskGroupedListViewModel>(factoryProducer = ModelFactory(1, this))

    var hasLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val sceneContext = getSceneContext()
        listView = WorkflowGroupedListView(sceneContext)
        listView.setBackgroundColor(getBackgroundColor(sceneContext, ItemRole.DEFAULT))
        listView.layoutManager = LinearLayoutManager(sceneContext, RecyclerView.VERTICAL, false)
        listView.adapter = WorkflowGroupedListAdapter(listView)
        // The filter row is rebound on assignment, so the filter follows the adapter.
        listView.filter = WorkflowFilter()
        (listView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        // The list starts empty, so the adapter has data to bind before the first LiveData value
        // arrives.
        listView.groupedList = emptyList()
        val swipeRefreshLayout = SwipeRefreshLayout(getSceneContext())
        applyThemeColors(swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
            // The spinner is hidden as soon as onRefresh returns, not when the load finishes.
            swipeRefreshLayout.isRefreshing = false
        }
        swipeRefreshLayout.addView(listView)
        listView.emptyListAnnotation = "Задачи с указанными параметрами фильтров отсутствуют. Попробуйте выбрать другие значения."
        return swipeRefreshLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again for each new view.
        viewModel.workflowList.observe(
            viewLifecycleOwner
        ) {
            // The cast is unchecked, so the element type is not verified at this point.
            @Suppress("UNCHECKED_CAST")
            listView.groupedList = it as List<forms.model.GroupedListEntry>
        }

        viewModel.workflowListState.observe(
            viewLifecycleOwner
        ) { updateListState(it as ListStateDescription) }
        // The filter goes round a loop: an edit in the view goes to setFilter, and the model's
        // filter value is then assigned back to the view.
        viewModel.workflowsFilter.observe(
            viewLifecycleOwner
        ) { listView.filter = it }
        listView.filterChangedHandler = { viewModel.setFilter(it) }
        // Scrolling to the end asks for the next page with SUBLOAD. A pull uses LOAD and the
        // action item uses RELOAD.
        listView.needsSubloadListHandler = { viewModel.loadTasks(LoadKind.SUBLOAD) }
    }

    private fun updateListState(state: ListStateDescription) {
        listView.listState = state
    }

    override fun onRefresh() {
        viewModel.loadTasks(LoadKind.LOAD)
    }

    val viewModel: TaskGroupedListViewModel
        get() = viewModelLazy.value

    override fun getState(): SessionResource {
        return viewModel.presenter
    }

    /**
     * createFallbackImage wraps the reload lambda into the action item.
     */
    override fun getActionItem(): ActionItem2 =
        requireContext().createFallbackImage {
            viewModel.loadTasks(LoadKind.RELOAD)
        }

    /**
     * requireContext throws if the fragment is not attached, and the cast needs the application
     * context to be a PresentationContextHost.
     */
    override val title: String get() =
        (requireContext().applicationContext as PresentationContextHost)
            .getSessionCallback()
            .getSession().settings.appType.label
}
