package room;

import app.util5.RoomConnectionStore;

import delegate.CandidateState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import store.StoreProvider;

/**
 * Base of the generated database classes, on Room's own RoomDatabase: a subclass names its tables
 * for the invalidation tracker, gives the open delegate that creates and checks its schema, and
 * lists its migrations and type converters.
 */
public abstract class RoomDatabase extends androidx.room.RoomDatabase {

    /** The delegate that creates, drops and validates the schema when the database opens. */
    @Override
    public abstract CandidateState createOpenDelegate();

    public abstract List createAutoMigrations(LinkedHashMap autoMigrationSpecs);

    public abstract Set getAutoMigrationSpecs();

    public abstract LinkedHashMap getTypeConverters();

    /** Runs the body in one transaction and returns its result (Room's runInTransaction for a Kotlin function). */
    public Object runInTransaction(kotlin.jvm.functions.Function0<?> body) {
        return runInTransaction((java.util.concurrent.Callable<Object>) body::invoke);
    }

    /**
     * Called by the open delegate when a connection is open and the schema is in place: the
     * tracker starts recording changes to the tables on that connection.
     */
    public void onCreate(StoreProvider connection) {
        internalInitInvalidationTracker(RoomConnectionStore.connectionOf(connection));
    }
}
