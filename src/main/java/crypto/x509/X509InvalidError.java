package crypto.x509;

/**
 * An X.509 object (a certificate, a request or a revocation list) could not be used because it is
 * invalid.
 */
public final class X509InvalidError extends Error {
    /** All instances are equal, so any X509InvalidError matches INSTANCE. */
    public static final X509InvalidError INSTANCE = new X509InvalidError("X509-object is invalid");

    public X509InvalidError(String message) {
        super(message);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof X509InvalidError);
    }

    @Override
    public int hashCode() {
        return X509InvalidError.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "X509Invalid";
    }
}
