/*
 * Collects the contractors of one EdoRoleType as a Room flow that re-queries outside a transaction
 * whenever contractors or contractors_category_item change. Each list goes to a SyncCollector
 * built around the callback.
 */
package app.sync

import androidx.room.coroutines.createFlow
import app.util5.RoomConnectionStore
import app.flow.ResourceWrapper
import app.model2.EdoRoleType
import app.workflow4.ContractorCategoryQuery
import idpoint.datasource_storage.database.Database

internal class LoadContractorsByCategory(
    private val database: Database,
    private val category: EdoRoleType,
    private val callback: ResourceWrapper
) {

    suspend operator fun invoke() {
        val contractorDao = database.getContractorDao()
        val query = ContractorCategoryQuery(contractorDao, category, 1)
        createFlow(
            contractorDao.database, false,
            arrayOf("contractors", "contractors_category_item")
        ) { connection -> query.h(RoomConnectionStore(connection)) }.collect {
            // A new collector is created for each emission, so nothing is cached here between
            // results.
            SyncCollector(callback, 0).emit(it, null)
        }
    }
}
