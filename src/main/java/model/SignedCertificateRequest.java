/*
 * Pairs a key pair label with a PKCS#7 string as a value object whose equality, hash and text all
 * derive from the two final fields.
 */
package model;

import java.util.Objects;

/**
 * A certificate request signed for sending: the label of the new key pair and the PKCS#7 of the
 * request.
 */
public final class SignedCertificateRequest {
    public final String keyPairId;
    public final String pkcs7;

    public SignedCertificateRequest(String keyPairId, String pkcs7) {
        this.keyPairId = keyPairId;
        this.pkcs7 = pkcs7;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SignedCertificateRequest)) {
            return false;
        }
        SignedCertificateRequest that = (SignedCertificateRequest) other;
        // Objects.equals lets null fields compare equal, so two requests with null labels and the
        // same PKCS#7 text match.
        return Objects.equals(keyPairId, that.keyPairId) && Objects.equals(pkcs7, that.pkcs7);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyPairId, pkcs7);
    }

    @Override
    public String toString() {
        // The whole PKCS#7 text is written out, however long.
        return "SignedCertificateRequest(" + "keyPairId=" + keyPairId + ", " + "pkcs7=" + pkcs7 + ")";
    }
}
