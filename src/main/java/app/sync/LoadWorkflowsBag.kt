package app.sync

import androidx.room.coroutines.createFlow
import app.util5.RoomConnectionStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.workflow4.WorkflowByHandleQuery
import idpoint.datasource_storage.database.Database

class LoadWorkflowsBag(
    private val database: Database,
    private val unionRef: DatabaseObserver
) : suspend (CoroutineScope) -> Unit {

    /** The form the Java launchers build: (database, observer, completion). */
    constructor(database: Database, unionRef: DatabaseObserver, completion: Continuation<*>?) :
        this(database, unionRef)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val repository = database.getWorkflowDao()
        val id = unionRef.id
        val query = WorkflowByHandleQuery(id, 0, repository)
        // Transactional query keyed by the id read above; re-emits on writes to workflows_bag
        // or workflows.
        createFlow(
            repository.database, true,
            arrayOf("workflows_bag", "workflows")
        ) { connection -> query.invoke(RoomConnectionStore(connection)) }.collect {
            SyncCollector(unionRef, 4).emit(it, null)
        }
    }
}
