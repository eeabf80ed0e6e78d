/*
 * Lists two signer kinds, DOCUMENT and PARTNER.
 */
package app.selection;

public enum SignerKind {
   DOCUMENT,
   PARTNER;
}
