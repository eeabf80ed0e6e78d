/*
 * Reader stages; ReaderTask delivers a command response only in READY.
 */
package app.detect;

public enum ReaderState {
    DETECT,
    CONNECT,
    READY;

    private ReaderState() {
    }
}
