package app.common.util;

import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * The shared empty read-only map, for results that have no entries; {@link #EMPTY} is the same
 * map under another name.
 */
public final class EmptyMapHolder {
    public static final Map INSTANCE = MapsKt.emptyMap();
    public static final Map EMPTY = INSTANCE;

    private EmptyMapHolder() {
    }
}
