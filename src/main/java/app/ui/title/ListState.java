/*
 * Declares three enum constants, EMPTY, UNION and LOADING, with no behaviour.
 */
package app.ui.title;

public enum ListState {
    EMPTY,
    UNION,
    LOADING,
}
