/*
 * The interface modes a configuration can name. TrustCryptoConfiguration reports only STANDARD.
 */
package app.callbacks2;

public enum UserInterfaceMechanics {
    EDO,
    EMBEDDED,
    FNS,
    RTL,
    STANDARD
}
