/*
 * Has no fields, so any two instances are equal, share one constant hash, and print the same fixed
 * address text.
 */
package app.callbacks2;

public final class TrustCryptoServerURLs {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrustCryptoServerURLs)) {
            return false;
        }
        ((TrustCryptoServerURLs) obj).getClass();
        return true;
    }

    public final int hashCode() {
        // The constant keeps the hashes of equal instances equal.
        return 1888278771;
    }

    public final String toString() {
        return "TrustCryptoServerURLs(tls1=https://entry-rc.vendor.example:40001, tls2=https://entry-rc.vendor.example:40002, tlsgw=https://entry-rc.vendor.example:82, wss=wss://entry-rc.vendor.example:40003, edo=https://b2b-demo.vendor.example:443)";
    }
}
