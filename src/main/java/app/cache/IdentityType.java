/*
 * Lists three identity kinds; their ordinals follow declaration order.
 */
package app.cache;

public enum IdentityType {
    AGENT,
    EBS,
    PASSPORT;
}
