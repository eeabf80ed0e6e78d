/*
 * Shows the task list and wires it to TaskListViewModel. onCreateView builds the list inside a
 * swipe-refresh container, and onViewCreated then observes the model's list, list state and title.
 * A pull calls loadWorkflows with LOAD and scrolling near the end calls it with SUBLOAD, and the
 * results come back through those observers. The title getter returns whichever title was last
 * observed.
 */
package tasklist.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback2.ActionAdapter
import app.data.LoadKind
import app.data2.WorkflowListView
import app.document2.SessionResource
import app.events.RefreshableScene
import app.events.TitleProvider
import app.selection.ModelFactory
import app.selection.ScreenStateProvider
import app.util.sceneContext as getSceneContext
import app.util5.applyThemeColors
import forms.model.GroupedListEntry
import idpoint.impl_window.window.task_list.TaskListViewModel

/**
 * The task list screen: TaskListViewModel's workflows in a pull-to-refresh container. The list
 * state goes to ActionAdapter kind 21, which sets the refresh indicator and the subloading row.
 */
class TasksFragment : Fragment(), ScreenStateProvider, TitleProvider, RefreshableScene {
    /** Built in onCreateView; touching it before then throws. */
    lateinit var tasksView: WorkflowListView

    /**
     * viewModels is lazy, so the model is built through ModelFactory kind 1 for this fragment only
     * on the first read of viewModel, and is then reused.
     */
    private val viewModelLazy = viewModels<TaskListViewModel>(factoryProducer = ModelFactory(1, this))

    val viewModel: TaskListViewModel get() = viewModelLazy.value

    private var listTitle: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        tasksView = WorkflowListView(getSceneContext())
        val swipeRefreshLayout = SwipeRefreshLayout(getSceneContext())
        applyThemeColors(swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener { refresh() }
        swipeRefreshLayout.addView(tasksView)
        return swipeRefreshLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each observer is tied to viewLifecycleOwner, so a view rebuilt after a back-stack return
        // registers fresh observers instead of stacking them on old ones.
        viewModel.workflowList.observe(viewLifecycleOwner) {
            @Suppress("UNCHECKED_CAST")
            tasksView.tasks = it as List<GroupedListEntry>
        }
        val updateListState = ActionAdapter(1, this, TasksFragment::class.java, "updateListState",
            "updateListState(Liit/trustlib/kotlin/ListStateDescription;)V", 0, 21)
        viewModel.workflowListState.observe(viewLifecycleOwner) { updateListState.invoke(it) }
        // Stays null until the first emission, and the title getter reads only this cached copy.
        viewModel.workflowListTitle.observe(viewLifecycleOwner) { listTitle = it as String? }
        // Scrolling near the end asks for the next page; a pull reloads from the start.
        tasksView.needsSubloadTasksHandler = { viewModel.loadWorkflows(LoadKind.SUBLOAD) }
    }

    override fun refresh() {
        viewModel.loadWorkflows(LoadKind.LOAD)
    }

    override fun getState(): SessionResource = viewModel.getPresenter()

    override val title: String? get() = listTitle
}
