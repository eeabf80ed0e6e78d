/*
 * Four resource attribute ids kept together in one int array.
 */
package app.resources3;

// Resource attribute ids
public abstract class AttributeIds {
    public static final int[] attributes = {
        2130903844,
        2130903856,
        2130903922,
        2130904201
    };
}
