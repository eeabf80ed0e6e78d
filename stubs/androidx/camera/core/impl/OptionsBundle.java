/* Stand-in for CameraX (androidx.camera:camera-core is not served by the registry, and a camera is a device): only the names the app uses, keeping a use case's configuration options. */
package androidx.camera.core.impl;

import java.util.Comparator;
import java.util.TreeMap;

/** Options kept in a map ordered by option id. */
public class OptionsBundle implements Config {
    /** Orders options by their ids. */
    public static final Comparator<Config.Option<?>> ID_COMPARE = (a, b) -> a.getId().compareTo(b.getId());

    protected final TreeMap<Config.Option<?>, Object> options;

    OptionsBundle(TreeMap<Config.Option<?>, Object> options) {
        this.options = options;
    }

    /** The value of option; IllegalArgumentException when it was never set. */
    @SuppressWarnings("unchecked")
    public <T> T retrieveOption(Config.Option<T> option) {
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option.getId());
        }
        return (T) options.get(option);
    }
}
