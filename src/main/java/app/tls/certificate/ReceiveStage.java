/*
 * Names three receiving stages: receive, confirm and error.
 */
package app.tls.certificate;

public enum ReceiveStage {
    RECEIVE,
    CONFIRM,
    ERROR
}
