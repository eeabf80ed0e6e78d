package model;

/**
 * The result of generating keys and a certificate re-issue request: the label of the new key pair,
 * the signed request as PKCS#7 and the encrypted secret key, as text ready for the request body.
 */
public final class BitUtils {
    public final String keyPairId;
    public final String pkcs7;
    public final String secretKey;

    public BitUtils(String keyPairId, String pkcs7, String secretKey) {
        this.keyPairId = keyPairId;
        this.pkcs7 = pkcs7;
        this.secretKey = secretKey;
    }
}
