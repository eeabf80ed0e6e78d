package store;

/**
 * Opens stores by name. Being AutoCloseable, a provider fits in try-with-resources.
 */
public interface StoreProvider extends AutoCloseable {
    KeyValueStore openStore(String name);

    /** The short name some callers give {@link #openStore} (Room's prepare). */
    default KeyValueStore h2(String sql) {
        return openStore(sql);
    }
}
