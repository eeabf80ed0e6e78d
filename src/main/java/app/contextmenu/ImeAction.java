/*
 * Enumerates three keyboard action choices: return, done and next.
 */
package app.contextmenu;

public enum ImeAction {
    RETURN,
    DONE,
    NEXT
}
