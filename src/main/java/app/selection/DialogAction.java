/*
 * Lists five dialog action kinds: DO, OK, NOTE, STOP and NONE.
 */
package app.selection;

public enum DialogAction {
   DO,
   OK,
   NOTE,
   STOP,
   NONE;
}
