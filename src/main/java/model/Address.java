package model;

import java.util.Arrays;

/**
 * A generated certificate request ready to be sent: the PKCS#10 request, the secret key that
 * wraps the new private key, and the label the key pair is stored under.
 */
public final class Address {
    public final byte[] pkcs10;
    public final byte[] secretKey;
    public final String keyPairId;

    public Address(byte[] pkcs10, byte[] secretKey, String keyPairId) {
        this.pkcs10 = pkcs10;
        this.secretKey = secretKey;
        this.keyPairId = keyPairId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Address)) {
            return false;
        }
        Address that = (Address) other;
        return Arrays.equals(pkcs10, that.pkcs10) && Arrays.equals(secretKey, that.secretKey) && keyPairId.equals(that.keyPairId);
    }

    @Override
    public int hashCode() {
        return (Arrays.hashCode(pkcs10) * 31 + Arrays.hashCode(secretKey)) * 31 + keyPairId.hashCode();
    }
}
