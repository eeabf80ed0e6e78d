/*
 * Lists the states a point list can be in while loading.
 */
package app.points;

public enum LoadState {
    EMPTY,
    LOADING,
    POINT
}
