package store;

/**
 * A store addressed by int keys. Being AutoCloseable, it fits in try-with-resources.
 */
public interface KeyValueStore extends AutoCloseable {
    boolean contains(int key);

    void writeString(int key, String value);
    void writeLong(int key, long value);

    String readString(int key);

    String readText(int key);

    long readLong(int key);

    void remove(int key);

    void reset();

    boolean isEmpty();

    int count();

    /** The name some callers give {@link #isEmpty}: runs the statement one step, true while a row is read. */
    default boolean nextStep() {
        return isEmpty();
    }

    /** The name some callers give {@link #readLong}. */
    default long getLong(int key) {
        return readLong(key);
    }

    /** Room's short names for the same statement calls: bindText, bindLong, bindNull. */
    default void j1(int key, String value) {
        writeString(key, value);
    }

    default void g(int key, long value) {
        writeLong(key, value);
    }

    default void d(int key) {
        remove(key);
    }

    /** step, getText, isNull and getLong under their short names. */
    default boolean T1() {
        return isEmpty();
    }

    default String E(int key) {
        return readString(key);
    }

    default boolean N1(int key) {
        return contains(key);
    }

    default long f1(int key) {
        return readLong(key);
    }

    /** Releases the store; unlike AutoCloseable.close it throws no checked exception. */
    @Override
    void close();
}
