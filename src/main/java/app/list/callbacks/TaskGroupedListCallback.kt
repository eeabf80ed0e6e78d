/*
 * Hands one value from a request callback to one of three live data holders of the view model,
 * with `kind` fixed at construction choosing the holder.
 */
package app.list.callbacks

import androidx.lifecycle.MutableLiveData
import app.data.ListStateDescription
import idpoint.impl_window.window.task_grouped_list.TaskGroupedListViewModel
import android.app.WorkflowFilter

// kind selects the live data that receives the value: 0 - list, 1 - filter, otherwise - list state.
class TaskGroupedListCallback(
    private val viewModel: TaskGroupedListViewModel,
    private val kind: Int
) : request.Callback {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(value: Any?): Any? {
        // A value of the wrong type for the chosen holder ends in a ClassCastException at the
        // cast, before anything is set.
        when (kind) {
            0 -> (viewModel.workflowList as MutableLiveData<List<*>>).value =
                value as List<*>
            1 -> (viewModel.workflowsFilter as MutableLiveData<WorkflowFilter>).value =
                value as WorkflowFilter
            else -> (viewModel.workflowListState as MutableLiveData<ListStateDescription>).value =
                value as ListStateDescription
        }
        return Unit
    }
}
