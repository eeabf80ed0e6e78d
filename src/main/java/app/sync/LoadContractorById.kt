/*
 * Streams one contractor from Room as a coroutine body. It reads the id from the holder's target
 * and builds a ContractorAction query over the contractor DAO. It then collects a flow that
 * re-runs that query whenever "contractors" changes, passing each result to a SyncCollector bound
 * to the same holder.
 */
package app.sync

import androidx.room.coroutines.createFlow
import app.util5.RoomConnectionStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.core.ContractorAction
import holders.ContractorHolder
import idpoint.datasource_storage.database.Database

class LoadContractorById(
    private val contractorRef: ContractorHolder,
    private val database: Database
) : suspend (CoroutineScope) -> Unit {

    /** The form the Java launchers build: (completion, holder, database). */
    constructor(completion: Continuation<*>?, contractorRef: ContractorHolder, database: Database) :
        this(contractorRef, database)

    /**
     * Ignores the scope and delegates to the no-argument invoke, so both entry points run the same
     * collection.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val contractorDao = database.getContractorDao()
        // Throws unless the holder's target is a non-null String.
        val id = contractorRef.target as String
        val query = ContractorAction(id, contractorDao)
        // The true flag runs the query in a transaction, and collect keeps this call suspended
        // while results arrive.
        createFlow(
            contractorDao.database, true,
            arrayOf("contractors")
        ) { connection -> query.invoke(RoomConnectionStore(connection)) }.collect {
            SyncCollector(contractorRef, 1).emit(it, null)
        }
    }
}
