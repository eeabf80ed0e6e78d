package app.sync

import androidx.room.CoroutinesRoom
import app.workflow4.WorkflowByHandleQuery
import idpoint.datasource_storage.database.Database

private class LoadWorkflowsBag(
    private val database: Database,
    private val unionRef: AuthFlow
) {

    suspend operator fun invoke() {
        val repository = database.getWorkflowDao()
        val id = unionRef.unionId
        // Transactional query keyed by the unionId read above; re-emits on writes to workflows_bag
        // or workflows.
        CoroutinesRoom.createFlow(
            repository.db, true,
            arrayOf("workflows_bag", "workflows"),
            WorkflowByHandleQuery(id, 0, repository)
        ).collect {
            it.send(unionRef)
        }
    }
}
