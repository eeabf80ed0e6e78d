/* Stand-in for the maps SDK (a renderer no registry serves): it keeps the map's state and draws nothing. */
package com.yandex.mapkit.map;

public enum CameraUpdateReason { GESTURES, APPLICATION }
