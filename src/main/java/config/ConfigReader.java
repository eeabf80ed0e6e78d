package config;

/**
 * Reads the app's configuration values by key. A caller hands in the reader; an unset optional key
 * gives the caller's default.
 */
public interface ConfigReader {
    /**
     * The integer value of key within scope (null for the global scope), or defaultValue when the
     * key is not set.
     */
    int readInt(ConfigKeys key, Object scope, int defaultValue);
}
