package app.util5

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import store.KeyValueStore
import store.StoreProvider

/**
 * A connection that Room lends to a block, seen as the app's [StoreProvider]: the app's statement
 * binders and readers run unchanged on Room's connection pool.
 */
class RoomConnectionStore(val connection: SQLiteConnection) : StoreProvider {
    companion object {
        /** The Room connection behind [store]: the open delegate hands on only Room's own. */
        @JvmStatic
        fun connectionOf(store: StoreProvider): SQLiteConnection = (store as RoomConnectionStore).connection
    }

    override fun openStore(name: String): KeyValueStore = RoomStatementStore(connection.prepare(name))

    /** The connection belongs to Room's pool, which closes it; the block only borrows it. */
    override fun close() = Unit
}

/** A prepared Room statement under the [KeyValueStore] names. */
class RoomStatementStore(private val statement: SQLiteStatement) : KeyValueStore {
    override fun contains(key: Int): Boolean = statement.isNull(key)

    override fun writeString(key: Int, value: String) = statement.bindText(key, value)

    override fun writeLong(key: Int, value: Long) = statement.bindLong(key, value)

    override fun readString(key: Int): String = statement.getText(key)

    override fun readText(key: Int): String = statement.getColumnName(key)

    override fun readLong(key: Int): Long = statement.getLong(key)

    override fun remove(key: Int) = statement.bindNull(key)

    override fun reset() = statement.reset()

    override fun isEmpty(): Boolean = statement.step()

    override fun count(): Int = statement.getColumnCount()

    override fun close() = statement.close()
}
