/* Stand-in for the maps SDK (a renderer no registry serves): it keeps the map's state and draws nothing. */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

import java.util.ArrayList;
import java.util.List;

public final class PlacemarkMapObject extends MapObject {
    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();
    private Point geometry = new Point(0.0, 0.0);
    private ImageProvider icon;

    public void addTapListener(MapObjectTapListener listener) {
        tapListeners.add(listener);
    }

    /** What a tap on the placemark does: each listener in turn until one handles it. */
    public boolean tap() {
        for (MapObjectTapListener listener : tapListeners) {
            if (listener.onMapObjectTap(this, geometry)) {
                return true;
            }
        }
        return false;
    }

    public Point getGeometry() {
        return geometry;
    }

    public void setGeometry(Point geometry) {
        this.geometry = geometry;
    }

    public ImageProvider getIcon() {
        return icon;
    }

    public void setIcon(ImageProvider icon) {
        this.icon = icon;
    }
}
