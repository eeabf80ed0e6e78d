/*
 * Three states a list can be in: regular, reloading or subloading.
 */
package app.data;

public enum ListState {
    REGULAR,
    RELOADING,
    SUBLOADING
}
