package app.sync

import androidx.room.CoroutinesRoom
import app.core.ContractorAction
import holders.ContractorHolder
import idpoint.datasource_storage.database.Database

private class LoadContractorById(
    private val contractorRef: ContractorHolder,
    private val database: Database
) {

    suspend operator fun invoke() {
        val contractorDao = database.getContractorDao()
        // Throws unless value is a non-null String.
        val id = contractorRef.value as String
        // Query runs in a transaction and re-emits on each change to "contractors".
        CoroutinesRoom.createFlow(
            contractorDao.db, true,
            arrayOf("contractors"),
            ContractorAction(id, contractorDao)
        ).collect {
            it.send(contractorRef)
        }
    }
}
