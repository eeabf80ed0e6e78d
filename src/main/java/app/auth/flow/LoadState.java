/*
 * Two load states, declared READY then COMPLETE, with no data.
 */
package app.auth.flow;

public enum LoadState {
    READY,
    COMPLETE;

    LoadState() {
    }
}
