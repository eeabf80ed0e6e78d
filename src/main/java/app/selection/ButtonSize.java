/*
 * Two button size classes a layout can take: normal or wide.
 */
package app.selection;

public enum ButtonSize {
   NORMAL,
   WIDE;
}
