/*
 * Runs blocks inside transactions on the SqliteConnection it wraps and exposes that connection as
 * the writable store. runTransaction delegates to runTransactionBody, and transactionWith runs a
 * callback on a statement opened by name.
 */
package app.transaction

import app.request.CardBinder
import app.request.Callback
import app.room.Signature2
import app.room.TransactionMode
import app.tasks.AuthenticationKind
import app.tasks.TransactionBody
import store.StoreProvider

internal class TransactionRunner(
    val database: SqliteConnection,
) : Signature2,
    AuthenticationKind {
    override suspend fun <T> runTransaction(
        mode: TransactionMode,
        block: CardBinder<T>,
    ): T {
        return runTransactionBody(mode, block)
    }

    override val writableDatabase: StoreProvider
        get() = database

    override suspend fun isOpen(): Boolean {
        return database.database.isOpen()
    }

    override suspend fun <T> transactionWith(
        name: String,
        callback: Callback<T>,
    ): T {
        // use closes the statement after the callback, also when the callback throws.
        return database.openStatement(name).use { callback(it) }
    }

    suspend fun <T> runTransactionBody(
        mode: TransactionMode,
        block: CardBinder<T>,
    ): T {
        val connection = database.database
        connection.isOpen()

        when (mode) {
            TransactionMode.DEFERRED -> connection.beginDeferred()
            TransactionMode.IMMEDIATE -> connection.beginImmediate()
            TransactionMode.EXCLUSIVE -> connection.beginExclusive()
        }

        // setTransactionSuccessful is reached only when the block returns, while endTransaction in
        // the finally block runs every time, including when the block throws.
        return try {
            val result = block(TransactionBody(1, this))
            connection.setTransactionSuccessful()
            result
        } finally {
            connection.endTransaction()
            connection.isOpen()
        }
    }
}
