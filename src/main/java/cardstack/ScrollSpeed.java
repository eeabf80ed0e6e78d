/*
 * Two scroll speed settings, NORMAL and SLOW, carrying no further data.
 */
package cardstack;

public enum ScrollSpeed {
    NORMAL,
    SLOW
}
