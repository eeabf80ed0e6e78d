/*
 * Forwards each value handed to a callback into the task list view model's LiveData, with kind
 * choosing the target: 0 sets the workflow list, 1 the list state and any other kind the title.
 */
package tasklist.observers

import androidx.lifecycle.MutableLiveData
import idpoint.domain_usecase.entity.WorkflowListItemPresentation
import idpoint.impl_window.window.task_list.TaskListViewModel
import app.data.ListStateDescription

class TaskListObservers(
    private val model: TaskListViewModel,
    private val kind: Int
) : request.Callback {

    /** The name under which the view model and the list loader's owners hand on a new value. */
    fun handle(data: Any?): Any? = invoke(data)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(data: Any?): Any? {
        // Read-only LiveData fields are cast to MutableLiveData to set them; setting value must
        // happen on the main thread.
        when (kind) {
            0 -> {
                (model.workflowList as MutableLiveData<List<WorkflowListItemPresentation>>).value =
                    data as List<WorkflowListItemPresentation>
            }
            1 -> {
                (model.workflowListState as MutableLiveData<ListStateDescription>).value =
                    data as ListStateDescription
            }
            else -> {
                (model.workflowListTitle as MutableLiveData<String>).value = data as String
            }
        }
        return Unit
    }
}
