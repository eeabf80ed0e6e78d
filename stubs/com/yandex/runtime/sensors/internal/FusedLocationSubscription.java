/* Stand-in for the maps SDK (a renderer no registry serves): it keeps the map's state and draws nothing. */
package com.yandex.runtime.sensors.internal;

/** A subscription to the fused location provider, handed to the app's location callbacks. */
public class FusedLocationSubscription {
}
