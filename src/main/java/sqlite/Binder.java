package sqlite;

/**
 * A compiled program whose parameters a query binds (indexes start at 1).
 */
public interface Binder {
    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    /** Takes the value first and the index second. */
    void bindBlob(byte[] value, int index);

    void bindNull(int index);
}
