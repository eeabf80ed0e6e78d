/*
 * Holds two static arrays of resource attribute ids, which the static initializer fills once when
 * the class first loads.
 */
package app.resources;

public abstract class StyleableIds {
    public static final int[] ucfkViewAttrs;
    public static final int[] webViewAttrs;

    static {
        ucfkViewAttrs = new int[]{2130903631, 2130904003};
        webViewAttrs = new int[]{16842931, 2130903643, 2130903644, 2130903645, 2130903690, 2130903699, 2130903700};
    }
}
