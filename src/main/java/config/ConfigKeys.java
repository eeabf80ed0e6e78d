package config;

/**
 * A key of the app's configuration: its name, and whether a value must be set for it. The
 * compression settings are optional; a reader falls back to the caller's default for them.
 */
public final class ConfigKeys {
    /** How many streams compress in parallel; one or fewer means no parallel compression. */
    public static final ConfigKeys STREAM_COUNT = new ConfigKeys("compression.stream_count", false);
    /** The compression block size, in units of 100 KB. */
    public static final ConfigKeys BLOCK_SIZE = new ConfigKeys("compression.block_size", false);
    /** The base-two logarithm of the compression window. */
    public static final ConfigKeys WINDOW_BITS = new ConfigKeys("compression.window_bits", false);
    /** The compression level. */
    public static final ConfigKeys LEVEL = new ConfigKeys("compression.level", false);

    public final String name;
    public final boolean required;

    public ConfigKeys(String name, boolean required) {
        this.name = name;
        this.required = required;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConfigKeys && ((ConfigKeys) other).name.equals(name) && ((ConfigKeys) other).required == required;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Boolean.hashCode(required);
    }

    @Override
    public String toString() {
        return name;
    }
}
