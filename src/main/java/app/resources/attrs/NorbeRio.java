/*
 * Holds one public int array of twelve values in ascending order; the abstract class declares
 * nothing else.
 */
package app.resources.attrs;

public abstract class NorbeRio {

    /**
     * final fixes only the array reference, so any caller can still overwrite its elements.
     */
    public static final int[] norbeRio = new int[]{
            16842948,
            16842987,
            16842993,
            2130903489,
            2130903490,
            2130903491,
            2130903492,
            2130903493,
            2130903642,
            2130903923,
            2130903979,
            2130903985};
}
