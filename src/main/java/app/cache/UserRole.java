/*
 * Lists two user roles; their ordinals follow declaration order.
 */
package app.cache;

public enum UserRole {
    CONTRACTOR,
    OPERATOR;
}
