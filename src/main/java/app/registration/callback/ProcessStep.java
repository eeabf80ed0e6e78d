/*
 * Steps of the passport reader; handleStatus starts the reader only while its status is null.
 */
package app.registration.callback;

public enum ProcessStep {
    RECEIVE,

    HANDLE,

    COMPLETE,

    ERROR
}
