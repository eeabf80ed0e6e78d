/*
 * Watches all unions through a Room flow run in a transaction and re-run on writes to workflows,
 * unions or unions_item. Each result is emitted through a SyncCollector wrapping the callback.
 */
package app.sync

import androidx.room.coroutines.createFlow
import app.util5.RoomConnectionStore
import app.flow.ResourceWrapper
import idpoint.datasource_storage.database.Database
import app.password2.DispatchLambda

internal class LoadUnions(
    private val database: Database,
    private val callback: ResourceWrapper
) {

    suspend operator fun invoke() {
        val unionDao = database.getUnionDao()
        val query = DispatchLambda(17, unionDao)
        createFlow(
            unionDao.database, true,
            arrayOf(
                "workflows",
                "unions", "unions_item"
            )
        ) { connection -> query.invoke(RoomConnectionStore(connection)) }.collect {
            SyncCollector(callback, 2).emit(it, null)
        }
    }
}
