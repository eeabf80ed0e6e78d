/*
 * Step states. The password-result arm sets WAIT or COMPLETE on its presenter.
 */
package app.auth.flow;

public enum StepState {
    WAIT,
    SEND,
    COMPLETE;

    StepState() {
    }
}
