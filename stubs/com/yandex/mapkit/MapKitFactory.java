/* Stand-in for the maps SDK (a renderer no registry serves): it keeps the map's state and draws nothing. */
package com.yandex.mapkit;

public final class MapKitFactory {
    private static final MapKit INSTANCE = new MapKit();
    private static String apiKey;

    private MapKitFactory() {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static MapKit getInstance() {
        return INSTANCE;
    }
}
