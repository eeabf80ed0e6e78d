package app.sync

import androidx.room.coroutines.createFlow
import app.model.ListQueryInvoker
import app.util5.ResourceUtils
import app.util5.RoomConnectionStore
import app.workflow4.Workflow
import holders.ContractorHolder
import app.workflow4.WorkflowCategoryQuery
import idpoint.datasource_storage.database.Database
import android.app.WorkflowKind
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LoadWorkflowsByCategory(
    private val holder: ContractorHolder,
    private val database: Database
) : suspend (CoroutineScope) -> Unit {

    /** The form the Java launchers build: (completion, holder, database). */
    constructor(completion: Continuation<*>?, holder: ContractorHolder, database: Database) :
        this(holder, database)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Fails with ClassCastException unless the holder's target is a WorkflowKind.
        val kind = holder.target as WorkflowKind
        val repository = database.getWorkflowDao()
        val tables = arrayOf("workflows", "workflows_category_item")
        // TASK_DATED passes 1, every other kind 2; both flows re-emit on writes to either table
        // until cancelled.
        val query = WorkflowCategoryQuery(repository, kind, if (kind == WorkflowKind.TASK_DATED) 1 else 2)
        createFlow(repository.database, false, tables) { connection ->
            query.invoke(RoomConnectionStore(connection))
        }.collect { send(it as List<*>?) }
    }

    /**
     * A list equal to the one last delivered is dropped; otherwise it is kept and handed on as
     * summaries, as the holder's first page was, with the last flag always false.
     */
    private fun send(workflows: List<*>?) {
        if (workflows == holder.result) return
        holder.result = workflows
        val summaries = workflows.orEmpty().map { ResourceUtils.toSummaryDto(it as Workflow) }
        (holder.aux as ListQueryInvoker).invoke(summaries, false, false)
    }
}
