/* Stand-in for the maps SDK (a renderer no registry serves): it keeps the map's state and draws nothing. */
package com.yandex.mapkit.map;

public interface CameraListener {
    void onCameraPositionChanged(Map map, CameraPosition position, CameraUpdateReason reason, boolean finished);
}
