/*
 * Enum with two constants, SPACE and SERVER, in that ordinal order.
 */
package develop;

public enum SpaceKind {
    SPACE,
    SERVER
}
