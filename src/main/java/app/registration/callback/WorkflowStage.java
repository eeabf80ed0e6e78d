/*
 * Presenter stages; EventHandler kind 5 starts the presenter only from null, then sets INFO.
 */
package app.registration.callback;

public enum WorkflowStage {
    INFO,

    READY,

    COMPLETE
}
