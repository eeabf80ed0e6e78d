package app.sync

import androidx.room.CoroutinesRoom
import app.flow.ResourceWrapper
import idpoint.datasource_storage.database.Database
import app.password2.DispatchLambda

internal class LoadUnions(
    private val database: Database,
    private val callback: ResourceWrapper
) {

    suspend operator fun invoke() {
        val unionDao = database.getUnionDao()
        // Any write to workflows, unions or unions_item re-runs the query in a transaction and
        // sends the new result.
        CoroutinesRoom.createFlow(
            unionDao.db, true,
            arrayOf(
                "workflows",
                "unions", "unions_item"
            ),
            DispatchLambda(17, unionDao)
        ).collect {
            it.send(callback)
        }
    }
}
