/*
 * Two role kinds, FRIEND and SYSTEM, with no attached data.
 */
package app.model2;

public enum EdoRoleType {
    FRIEND,
    SYSTEM
}
