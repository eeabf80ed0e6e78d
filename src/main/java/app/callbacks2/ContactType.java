/*
 * The kinds of support contact that a TrustCryptoSupportContact can carry.
 */
package app.callbacks2;

public enum ContactType {
    EMAIL,
    FEEDBACK,
    PHONE,
    WEB_SITE
}
