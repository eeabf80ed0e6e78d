/*
 * States of a SecureSocketSession: WAIT before connect commits, ACTIVE after it, COMPLETE after
 * disconnect, with no way back.
 */
package app.file.upload;

public enum SessionState {
    WAIT,
    ACTIVE,
    COMPLETE
}
