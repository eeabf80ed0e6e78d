/* Stand-in for the maps SDK (a renderer no registry serves): it keeps the map's state and draws nothing. */
package com.yandex.mapkit;

import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.user_location.UserLocationLayer;

public final class MapKit {
    private int started;

    MapKit() {
    }

    public UserLocationLayer createUserLocationLayer(MapWindow mapWindow) {
        return new UserLocationLayer(mapWindow);
    }

    public void onStart() {
        started++;
    }

    public void onStop() {
        started--;
    }
}
