package app.selection;

/**
 * Three display roles an item can take.
 */
public enum ItemRole {
    DEFAULT,
    HELPER,
    SELECTED;

    ItemRole() {
    }
}
