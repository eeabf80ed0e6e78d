package app.sync

import androidx.room.CoroutinesRoom
import app.core.UnionQuery
import idpoint.datasource_storage.database.Database

private class LoadUnionById(
    private val database: Database,
    private val unionRef: AuthFlow
) {

    suspend operator fun invoke() {
        val unionDao = database.getUnionDao()
        val id = unionRef.unionId
        // The id is read once, so later changes to unionRef.unionId don't retarget this flow; it
        // re-emits only on "unions" writes.
        CoroutinesRoom.createFlow(
            unionDao.db, false,
            arrayOf("unions"),
            UnionQuery(id, 6)
        ).collect {
            it.send(unionRef)
        }
    }
}
