/*
 * Wraps a native X509 pointer held as a long and releases it through SocketKt.X509_release on
 * close. Equality and hashing use only the pointer value, so two handles over the same pointer
 * compare equal.
 */
package security.x509;

import crypto.x509.X509Object;

import iit.trustssl.connect.SocketKt;

public final class X509Handle implements X509Object, AutoCloseable {

    public final long x509Ptr;

    public X509Handle(long x509Ptr) {
        this.x509Ptr = x509Ptr;
    }

    /**
     * x509Ptr is left unchanged after the release.
     */
    public final void close() {
        SocketKt.X509_release(this.x509Ptr);
    }

    public final boolean equals(Object other) {
        return other instanceof X509Handle && this.x509Ptr == ((X509Handle) other).x509Ptr;
    }

    @Override // crypto.x509.X509Object
    public final long getHandle() {
        return this.x509Ptr;
    }

    public final int hashCode() {
        return Long.hashCode(this.x509Ptr);
    }

    public final String toString() {
        return "X509Impl(x509Ptr=" + this.x509Ptr + ")";
    }
}
