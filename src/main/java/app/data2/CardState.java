/*
 * Declares three card states, EMPTY, TASK and LOADING, with no other behavior.
 */
package app.data2;

public enum CardState {
   EMPTY,
   TASK,
   LOADING;

   CardState() {}
}
