package app.sync

import androidx.room.coroutines.createFlow
import app.util5.RoomConnectionStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.core.UnionQuery
import idpoint.datasource_storage.database.Database

class LoadUnionById(
    private val database: Database,
    private val unionRef: DatabaseObserver
) : suspend (CoroutineScope) -> Unit {

    /** The form the Java launchers build: (database, observer, completion). */
    constructor(database: Database, unionRef: DatabaseObserver, completion: Continuation<*>?) :
        this(database, unionRef)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val unionDao = database.getUnionDao()
        val id = unionRef.id
        val query = UnionQuery(id, 6)
        // The id is read once, so later changes to the observer don't retarget this flow; it
        // re-emits only on "unions" writes.
        createFlow(
            unionDao.database, false,
            arrayOf("unions")
        ) { connection -> query.invoke(RoomConnectionStore(connection)) }.collect {
            SyncCollector(unionRef, 3).emit(it, null)
        }
    }
}
