/*
 * Names the two requests an address row makes: edit address, select region.
 */
package app.form3;

public enum AddressAction {
    NEEDS_EDIT_ADDRESS,
    NEEDS_SELECT_REGION
}
