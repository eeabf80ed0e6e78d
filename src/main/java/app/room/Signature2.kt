package app.room

import app.request.CardBinder
import app.request.Callback

/**
 * A connection that runs transactions: a block inside a transaction of the given mode, a
 * statement prepared by its SQL and closed after the callback, and whether a transaction is open.
 */
interface Signature2 {
    suspend fun <T> runTransaction(
        mode: TransactionMode,
        block: CardBinder<T>,
    ): T

    suspend fun isOpen(): Boolean

    suspend fun <T> transactionWith(
        name: String,
        callback: Callback<T>,
    ): T
}
