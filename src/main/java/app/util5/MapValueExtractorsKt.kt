/*
 * Helpers that read typed values out of loosely typed maps, turn reader exceptions into
 * ReaderError values, and wrap Room database work so that callers receive a StoreProvider rather
 * than a raw connection. The map readers all go through getMapValue and return null, or a given
 * default, when the key is missing or holds the wrong type; they never throw. A few more helpers
 * map rectangles between views, pick an insets bit index and test whether a workflow state is
 * terminal.
 */
@file:JvmName("MapValueExtractorsKt")

package app.util5

import android.database.Cursor
import android.graphics.RectF
import android.nfc.TagLostException
import android.util.Base64
import android.view.View
import app.app.detect.AuthenticationFailed
import app.app.detect.GenericReaderError
import app.app.detect.PassportError
import app.detect.ReaderError
import app.app.detect.TagLost
import app.container.Container
import app.crypto4.EventBusWrapper
import app.session5.EmergencyRequestHandler
import app.content.Content
import app.util4.DateFormats
import app.util4.ModelMappers
import app.util4.runBlockingInterruptible
import apdu.ApduException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext
import android.app.WorkflowState
import androidx.room.RoomDatabase
import kotlinx.coroutines.asCoroutineDispatcher
import androidx.sqlite.db.SupportSQLiteQuery
import passport.PassportCommand
import passport.PassportCommandException
import store.StoreProvider

/**
 * Trigger names are gathered first and dropped only after the read statement is closed by use, so
 * no DROP runs while that statement is open; triggers without the room_fts_content_sync_ prefix
 * are left in place.
 */
fun dropFtsSyncTriggers(connection: StoreProvider) {
    val triggerNames = mutableListOf<String>()

    connection.openStore(
        "SELECT name FROM sqlite_master WHERE type = 'trigger'",
    ).use { statement ->
        while (statement.isEmpty()) {
            triggerNames += statement.readString(0)
        }
    }

    triggerNames.forEach { triggerName ->
        if (triggerName.startsWith("room_fts_content_sync_")) {
            ApduDocumentHelper.executeSql(
                connection = connection,
                sql = "DROP TRIGGER IF EXISTS $triggerName",
            )
        }
    }
}

/**
 * A null result can mean that source is not a Map, that the key is absent, or that the key is
 * present with a null value; callers cannot tell these apart.
 */
fun getMapValue(
    key: String,
    source: Any?,
): Any? =
    (source as? Map<String, Any?>)?.get(key)

// ---------- Primitives ----------

fun getLong(
    key: String,
    source: Any?,
): Long? =
    getMapValue(key, source)
        ?.let { rawValue ->
            when (rawValue) {
                is Int ->
                    rawValue.toLong()

                is Long ->
                    rawValue

                is String ->
                    ModelMappers.parseTimestamp(
                        DateFormats.dateTimeFormat,
                        rawValue,
                    ) ?: ModelMappers.parseTimestamp(
                        DateFormats.dateFormat,
                        rawValue,
                    )

                else ->
                    null
            }
        }

/**
 * Only String values pass; a number such as 42 under the key gives null rather than "42".
 */
fun getString(
    key: String,
    source: Any?,
): String? =
    getMapValue(key, source)
        ?.let { rawValue ->
            if (rawValue is String) {
                rawValue
            } else {
                null
            }
        }

/**
 * An empty string is treated like a missing one, so "" under the key returns null.
 */
fun getNonEmptyString(
    key: String,
    source: Any?,
): String? =
    getString(key, source)
        ?.takeIf(String::isNotEmpty)

/**
 * Only a real Boolean counts; the string "true" or the number 1 falls back to default.
 */
fun Any?.getBooleanOr(
    key: String,
    default: Boolean,
): Boolean =
    getMapValue(key, this) as? Boolean
        ?: default

// ---------- Raw ----------

fun getBytesBase64(
    key: String,
    source: Any?,
): ByteArray? =
    getString(key, source)
        ?.let { rawValue ->
            try {
                // Malformed input makes decode throw, which the catch turns into null, so null
                // here also covers undecodable text.
                Base64.decode(rawValue, Base64.DEFAULT)
            } catch (_: Throwable) {
                null
            }
        }

// ---------- Composite ----------

fun getMap(
    key: String,
    source: Any?,
): Map<*, *>? =
    getMapValue(key, source) as? Map<*, *>

/**
 * Only entries whose key and value are both Strings are copied, and the rest are dropped silently;
 * for example {"a":"x","b":1} gives {"a":"x"}. LinkedHashMap keeps the source map's iteration
 * order.
 */
fun getStringMap(
    key: String,
    source: Any?,
): LinkedHashMap<String, String>? =
    getMapValue(key, source)
        ?.let { rawValue ->
            if (rawValue is Map<*, *>) {
                LinkedHashMap<String, String>()
                    .apply {
                        rawValue.forEach { (rawKey, rawEntryValue) ->
                            if (rawKey is String && rawEntryValue is String) {
                                put(rawKey, rawEntryValue)
                            }
                        }
                    }
            } else {
                null
            }
        }

fun getList(
    key: String,
    source: Any?,
): List<*>? =
    getMapValue(key, source) as? List<*>

/**
 * A missing key and a non-list value both yield an empty list, so callers cannot tell them from a
 * stored empty list.
 */
fun getListOrEmpty(
    key: String,
    source: Any?,
): List<*> =
    getList(key, source)
        .orEmpty()

/**
 * Non-String elements are filtered out, so ["a", 2, null] gives ["a"]; the result is a new
 * ArrayList, not the stored list.
 */
fun getStringList(
    key: String,
    source: Any?,
): ArrayList<String>? =
    getMapValue(key, source)
        ?.let { rawValue ->
            if (rawValue is List<*>) {
                rawValue
                    .filterIsInstanceTo<String, ArrayList<String>>(ArrayList())
            } else {
                null
            }
        }

/**
 * Cases are tested in order: a passport command failure takes priority over TagLostException, and
 * anything unmatched becomes GenericReaderError.
 */
fun mapReaderError(error: Throwable): ReaderError {
    if (error is PassportCommandException) {
        if (error.command == PassportCommand.MUTUAL_AUTHENTICATION) {
            // The status word is read only when the cause is an ApduException; with any other
            // cause it is null, and the error maps to PassportError.
            val statusWord = (error.cause as? ApduException)?.response
            // Status word 63 00 in reply to mutual authentication
            if (statusWord != null && statusWord.sw1.toInt() == 99 && statusWord.sw2.toInt() == 0) {
                return AuthenticationFailed
            }
        }
        return PassportError
    }
    if (error is TagLostException) {
        return TagLost
    }
    return GenericReaderError
}

/** The same as mapReaderError, under the name the passport reader uses for NFC failures. */
fun mapNfcException(error: Throwable): ReaderError = mapReaderError(error)

/** Maps [rect], given in the coordinates of [fromView], into the coordinates of this view. */
fun View.mapRectFromView(rect: RectF, fromView: View): RectF {
    // Both views' window positions are read and their difference is applied as an offset: if
    // fromView sits at (100,200) and this view at (40,50), the rect moves by (60,150). The copy
    // leaves the caller's rect unchanged.
    val fromLocation = IntArray(2)
    val toLocation = IntArray(2)
    fromView.getLocationInWindow(fromLocation)
    getLocationInWindow(toLocation)
    val dx = fromLocation[0] - toLocation[0]
    val dy = fromLocation[1] - toLocation[1]
    val mapped = RectF(rect)
    mapped.offset(dx.toFloat(), dy.toFloat())
    return mapped
}

/** Where a block on [db] runs: on its transaction executor for a transaction, else on its query executor. */
suspend fun resolveCoroutineContext(db: RoomDatabase, inTransaction: Boolean): CoroutineContext =
    if (inTransaction) db.transactionExecutor.asCoroutineDispatcher() else db.queryExecutor.asCoroutineDispatcher()

/**
 * Each accepted type is a single bit, and the result is that bit's position, e.g. 1→0, 8→3, 512→9;
 * combined flags such as 3 throw.
 */
fun insetsTypeIndex(type: Int): Int =
    when (type) {
        1 -> 0
        2 -> 1
        4 -> 2
        8 -> 3
        16 -> 4
        32 -> 5
        64 -> 6
        128 -> 7
        256 -> 8
        512 -> 9
        else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
    }

fun Container.extractContent(): Content = content

/**
 * Exactly these four states count as terminal; every other state returns false.
 */
fun WorkflowState.isTerminal(): Boolean =
    this == WorkflowState.CANCELED ||
        this == WorkflowState.COMPLETE ||
        this == WorkflowState.ERROR ||
        this == WorkflowState.REJECT

/** The same as isTerminal, under the name most callers use. */
fun isTerminalState(state: WorkflowState): Boolean = state.isTerminal()

/**
 * The exchange that [handler] was made with: the request controller that request owners send
 * their requests through (`executor`), on the bus whose emergencies the handler hears.
 */
fun getChannelOf(handler: EmergencyRequestHandler): EventBusWrapper = handler.executor

/**
 * Each Room connection is wrapped in RoomConnectionStore so block works against StoreProvider; the
 * read-only and transaction flags pass through unchanged.
 */
fun <R> performBlocking(
    db: RoomDatabase,
    isReadOnly: Boolean,
    inTransaction: Boolean,
    block: (StoreProvider) -> R,
): R = androidx.room.util.performBlocking(db, isReadOnly, inTransaction) { connection ->
    block(RoomConnectionStore(connection))
}

/** [performBlocking] under the name its Java callers use. */
fun <R> performTransaction(
    db: RoomDatabase,
    isReadOnly: Boolean,
    inTransaction: Boolean,
    block: (StoreProvider) -> R,
): R = performBlocking(db, isReadOnly, inTransaction, block)

/**
 * Same wrapping as performBlocking, but the caller suspends instead of blocking; block itself is
 * still a plain function.
 */
suspend fun <R> performSuspending(
    db: RoomDatabase,
    isReadOnly: Boolean,
    inTransaction: Boolean,
    block: (StoreProvider) -> R,
): R = androidx.room.util.performSuspending(db, isReadOnly, inTransaction) { connection ->
    block(RoomConnectionStore(connection))
}

/**
 * Both assertions throw before any query runs if called on the main thread or inside a suspending
 * transaction; the returned Cursor stays open for the caller to close.
 */
fun query(db: RoomDatabase, statement: SupportSQLiteQuery): Cursor {
    db.assertNotMainThread()
    db.assertNotSuspendingTransaction()
    return db.openHelper.writableDatabase.query(statement)
}
