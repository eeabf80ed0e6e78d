/*
 * A field-free AuthEvent exposed through the shared instance; any two TlsCertificateReceive
 * objects compare equal, so the fixed hash constant keeps hashCode consistent with equals.
 */
package auth.state3;

public final class TlsCertificateReceive implements AuthEvent {
    public static final TlsCertificateReceive instance = new TlsCertificateReceive();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TlsCertificateReceive)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 936412470;
    }

    @Override
    public final String toString() {
        return "TlsCertificateReceive";
    }
}
