/*
 * Names three GOST R 34.10 signature variants: 2001, 2012-256 and 2012-512.
 */
package crypto.x509;

public enum SignatureAlgorithm {
    GOST3410_2001,
    GOST3410_2012_256,
    GOST3410_2012_512
}
