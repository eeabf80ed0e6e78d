package app.collect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects entries in insertion order; build gives them as a read-only map.
 */
public final class MapAccumulator<K, V> extends LinkedHashMap<K, V> {
    public Map<K, V> build() {
        return Collections.unmodifiableMap(this);
    }
}
