package app.sync

import androidx.room.CoroutinesRoom
import app.core.UnionQuery
import idpoint.datasource_storage.database.Database

private class LoadWorkflowsUnionItem(
    private val database: Database,
    private val unionRef: AuthFlow
) {

    suspend operator fun invoke() {
        val repository = database.getWorkflowDao()
        val id = unionRef.unionId
        // Not run in a transaction; re-emits for the captured unionId whenever workflows or
        // workflows_union_item change.
        CoroutinesRoom.createFlow(
            repository.db, false,
            arrayOf("workflows", "workflows_union_item"),
            UnionQuery(id, 8, repository)
        ).collect {
            it.send(unionRef)
        }
    }
}
