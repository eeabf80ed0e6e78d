package app.tasks

import app.room.Signature2

/**
 * What a transaction block receives: it runs statements and nested transactions on the
 * connection of the runner that opened the transaction ([owner]).
 */
class TransactionBody(
    val kind: Int,
    private val owner: Signature2,
) : Signature2 by owner,
    AuthenticationKind {
    override val writableDatabase: store.StoreProvider
        get() = (owner as AuthenticationKind).writableDatabase
}
