/*
 * Routes a value delivered to this callback into one of two LiveData fields of FolderViewModel,
 * chosen by kind: 0 sets the workflow list, and any other kind sets the list state.
 */
package app.folder

import androidx.lifecycle.MutableLiveData
import idpoint.domain_usecase.entity.WorkflowListItemPresentation
import idpoint.impl_window.window.folder.FolderViewModel
import app.data.ListStateDescription

class ListObserver(private val viewModel: FolderViewModel, private val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // The kind is fixed at construction, so one instance always feeds the same field.
        when (kind) {
            0 -> {
                (viewModel.workflowList as MutableLiveData<List<WorkflowListItemPresentation>>).value =
                    it as List<WorkflowListItemPresentation>
                return
            }
            else -> {
                (viewModel.workflowListState as MutableLiveData<ListStateDescription>).value =
                    it as ListStateDescription
                return
            }
        }
    }
}
