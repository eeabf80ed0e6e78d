/* Stand-in for the maps SDK (a renderer no registry serves): it keeps the map's state and draws nothing. */
package com.yandex.mapkit.map;

import java.util.ArrayList;
import java.util.List;

public final class MapObjectCollection {
    private final List<MapObject> objects = new ArrayList<>();

    public PlacemarkMapObject addPlacemark() {
        PlacemarkMapObject placemark = new PlacemarkMapObject();
        objects.add(placemark);
        return placemark;
    }

    public void remove(MapObject mapObject) {
        objects.remove(mapObject);
    }

    public List<MapObject> getObjects() {
        return objects;
    }
}
