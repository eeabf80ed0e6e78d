/*
 * Exposes a RequestManager as an HTTP client and executor. Requests are enqueued on the manager,
 * with certificate-based credentials for execute and none for sendRequest. Closing closes the
 * manager, and equality, hash and string form follow it.
 */
package app.crypto4;

import app.coroutine.Intrinsics;

public final class SecureTransportWrapper implements java.lang.AutoCloseable, http2.HttpClient, http2.HttpExecutor {
    public final app.file.upload.RequestManager transport;

    public SecureTransportWrapper(app.file.upload.RequestManager uploadQueue) {
        this.transport = uploadQueue;
    }

    @Override
    public final void close() {
        this.transport.close();
    }

    @Override public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.crypto4.SecureTransportWrapper)) {
            return false;
        }
        app.crypto4.SecureTransportWrapper that = (app.crypto4.SecureTransportWrapper) other;
        if (!Intrinsics.areEqual(this.transport, that.transport)) {
            return false;
        }
        return true;
    }

    /**
     * certificateObj must be null or a Certificate2. Null enqueues the request without
     * credentials, the same as sendRequest; otherwise the certificate bytes and keys label form
     * the credentials.
     */
    @Override public final app.file.upload.SecureTask execute(http2.HttpRequest request, Object certificateObj, request.Callback callback) {
        app.file.upload.SecureTask task;
        android.app.Certificate2 certificate = (android.app.Certificate2) certificateObj;
        app.file.upload.SecureTransportCredentials _options = null;
        if (certificate != null) {
            String label = certificate.keysLabel;
            byte[] certBytes = certificate.certificate;
            _options = new app.file.upload.SecureTransportCredentials(certBytes, label);
        }
        app.file.upload.RequestManager uploadQueue2 = this.transport;
        task = uploadQueue2.enqueue(request, _options, callback);
        return task;
    }

    /** The request manager, under the name the web views send through. */
    public final app.file.upload.RequestManager getClient() {
        return this.transport;
    }

    @Override
    public final int hashCode() {
        return this.transport.hashCode();
    }

    /**
     * The enqueued task itself is returned as the AutoCloseable handle.
     */
    @Override public final AutoCloseable sendRequest(http2.HttpRequest request, request.Callback callback) {
        AutoCloseable closeable;
        app.file.upload.RequestManager uploadQueue1 = this.transport;
        closeable = uploadQueue1.enqueue(request, (app.file.upload.SecureTransportCredentials) null, callback);
        return closeable;
    }

    @Override
    public final String toString() {
        return "SecureTransportWrapper(transport=" + this.transport + ')';
    }
}
