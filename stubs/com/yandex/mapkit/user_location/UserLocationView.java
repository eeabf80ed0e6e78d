/* Stand-in for the maps SDK (a renderer no registry serves): it keeps the map's state and draws nothing. */
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.map.CircleMapObject;

public final class UserLocationView {
    private final CircleMapObject accuracyCircle = new CircleMapObject();

    public CircleMapObject getAccuracyCircle() {
        return accuracyCircle;
    }
}
