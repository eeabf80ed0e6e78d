package app.workdb;

/**
 * Facts about the background work database file: a is the log tag of its path helper, b the
 * suffixes of the files SQLite keeps beside the database (journal, shared memory, write-ahead log).
 */
public final class WorkDatabaseInfo {
    public static final String a = "WrkDbPathHelper";
    public static final String[] b = {"-journal", "-shm", "-wal"};

    private WorkDatabaseInfo() {
    }
}
