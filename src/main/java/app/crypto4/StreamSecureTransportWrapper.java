/*
 * Opens secure socket sessions through a SessionManager, turning an optional certificate into
 * credentials made of its bytes and keys label. Closing closes the manager, and equality, hash and
 * string form follow it.
 */
package app.crypto4;

import app.coroutine.Intrinsics;

public final class StreamSecureTransportWrapper implements java.lang.AutoCloseable, http2.HttpStreamClient {
    public final app.file.upload.SessionManager transport;

    public StreamSecureTransportWrapper(app.file.upload.SessionManager sessionManager) {
        this.transport = sessionManager;
    }

    @Override
    public final app.file.upload.SecureSocketSession openStream(String addressUrl, Object certificateObj) {
        android.app.Certificate2 certificate = (android.app.Certificate2) certificateObj;
        Intrinsics.checkNotNullParameter("addressUrl", addressUrl);
        app.file.upload.SecureTransportCredentials options;
        if (certificate != null) {
            String label = certificate.keysLabel;
            byte[] certBytes = certificate.certificate;
            options = new app.file.upload.SecureTransportCredentials(certBytes, label);
        } else {
            options = null;
        }
        app.file.upload.SecureSocketSession socketSession = this.transport.createSession(addressUrl, options);
        return socketSession;
    }

    @Override
    public final void close() throws Exception {
        this.transport.close();
    }

    @Override public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.crypto4.StreamSecureTransportWrapper)) {
            return false;
        }
        app.crypto4.StreamSecureTransportWrapper that = (app.crypto4.StreamSecureTransportWrapper) other;
        if (!Intrinsics.areEqual(this.transport, that.transport)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.transport.hashCode();
    }

    @Override
    public final String toString() {
        return "StreamSecureTransportWrapper(transport=" + this.transport + ')';
    }
}
