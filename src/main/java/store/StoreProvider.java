package store;

/**
 * Opens stores by name. Being AutoCloseable, a provider fits in try-with-resources.
 */
public interface StoreProvider extends AutoCloseable {
    KeyValueStore openStore(String name);
}
