/*
 * Five accessory kinds, held only as constants with no fields or behaviour.
 */
package app.selection;

public enum AccessoryType {
    CHECKMARK,
    DISCLOSURE,
    EMPTY,
    EXTENDING,
    PENCIL;

    AccessoryType() {
    }
}
