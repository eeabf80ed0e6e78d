package app.sync

import androidx.room.CoroutinesRoom
import app.password2.DispatchLambda
import holders.ContractorHolder
import app.workflow4.WorkflowCategoryQuery
import idpoint.datasource_storage.database.Database
import android.app.WorkflowKind

private class LoadWorkflowsByCategory(
    private val holder: ContractorHolder,
    private val database: Database
) {

    suspend operator fun invoke() {
        // One callback receives every emission.
        val callback = DispatchLambda(18, holder)
        // Fails with ClassCastException unless holder.value is a WorkflowKind.
        val kind = holder.value as WorkflowKind
        val repository = database.getWorkflowDao()
        val tables = arrayOf("workflows", "workflows_category_item")
        // TASK_DATED passes 1, every other kind 2; both flows re-emit on writes to either table
        // until cancelled.
        if (kind == WorkflowKind.TASK_DATED) {
            val category = holder.value as WorkflowKind
            CoroutinesRoom.createFlow(
                repository.db, false, tables,
                WorkflowCategoryQuery(repository, category, 1)
            ).collect {
                it.send(callback)
            }
        } else {
            val category = holder.value as WorkflowKind
            CoroutinesRoom.createFlow(
                repository.db, false, tables,
                WorkflowCategoryQuery(repository, category, 2)
            ).collect {
                it.send(callback)
            }
        }
    }
}
