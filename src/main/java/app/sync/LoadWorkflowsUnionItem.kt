package app.sync

import androidx.room.coroutines.createFlow
import app.util5.RoomConnectionStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.core.UnionQuery
import idpoint.datasource_storage.database.Database

class LoadWorkflowsUnionItem(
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
        val query = UnionQuery(id, 8, repository)
        // Not run in a transaction; re-emits for the captured id whenever workflows or
        // workflows_union_item change.
        createFlow(
            repository.database, false,
            arrayOf("workflows", "workflows_union_item")
        ) { connection -> query.invoke(RoomConnectionStore(connection)) }.collect {
            SyncCollector(unionRef, 5).emit(it, null)
        }
    }
}
