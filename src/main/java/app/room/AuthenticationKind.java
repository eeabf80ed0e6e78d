package app.room;

import androidx.room.PooledConnection;
import app.util5.RoomStatementStore;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Room's pooled connection, whose {@link #authenticate} prepares the SQL and hands the block the
 * statement as the app's {@link store.KeyValueStore}.
 */
public interface AuthenticationKind extends PooledConnection {

    default Object authenticate(String sql, Function1<Object, Object> block, Continuation continuation) {
        return usePrepared(sql, statement -> block.invoke(new RoomStatementStore(statement)), continuation);
    }
}
