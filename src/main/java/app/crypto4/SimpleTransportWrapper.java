/*
 * Exposes a RequestQueue as an HTTP client with no credentials: sendRequest gives the request and
 * callback to the queue and returns the queue's AutoCloseable handle. close closes the queue, and
 * equality, hash and string form follow it.
 */
package app.crypto4;

import app.coroutine.Intrinsics;

public final class SimpleTransportWrapper implements http2.HttpClient, java.lang.AutoCloseable {
    public final app.download3.RequestQueue transport;

    public SimpleTransportWrapper(app.download3.RequestQueue requestQueue) {
        this.transport = requestQueue;
    }

    @Override
    public final void close() {
        this.transport.close();
    }

    @Override public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.crypto4.SimpleTransportWrapper)) {
            return false;
        }
        app.crypto4.SimpleTransportWrapper that = (app.crypto4.SimpleTransportWrapper) other;
        if (!Intrinsics.areEqual(this.transport, that.transport)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.transport.hashCode();
    }

    /**
     * The queue's handle is returned unchanged, and closing it is left to the caller.
     */
    @Override public final AutoCloseable sendRequest(http2.HttpRequest request, request.Callback callback) {
        AutoCloseable closeable;
        app.download3.RequestQueue requestQueue = this.transport;
        closeable = requestQueue.sendRequest(request, callback);
        return closeable;
    }

    @Override
    public final String toString() {
        return "SimpleTransportWrapper(transport=" + this.transport + ')';
    }
}
