package room;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import store.KeyValueStore;
import store.StoreProvider;

/**
 * Records which tables of a database changed, so queries on them can be run again. Each watched
 * table has a slot in the modification log, keyed by its position in tableNames.
 */
public final class InvalidationTracker {
    public final RoomDatabase database;
    public final Map shadowTablesMap;
    public final Map viewTables;
    public final Set<String> tableNames;
    private KeyValueStore modificationLog;

    public InvalidationTracker(RoomDatabase database, Map shadowTablesMap, Map viewTables, String... tableNames) {
        this.database = database;
        this.shadowTablesMap = shadowTablesMap;
        this.viewTables = viewTables;
        this.tableNames = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(tableNames)));
    }

    /** Opens the modification log on the connection; a log left from an earlier run is cleared. */
    public synchronized void onOpened(StoreProvider connection) {
        KeyValueStore log = connection.openStore("room_table_modification_log");
        log.reset();
        this.modificationLog = log;
    }
}
