/*
 * Holds a single theme attribute resource id in a public static array.
 */
package app.norberio;

public abstract class ThemeAttrIds {
    public static final int[] themeIds = {2130904023};
}
