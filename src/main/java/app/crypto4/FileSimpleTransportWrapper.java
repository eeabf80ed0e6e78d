/*
 * Holds a FileDownloadQueue so it can be closed as an AutoCloseable. close forwards to the queue,
 * and equality, hash and string form depend only on that queue.
 */
package app.crypto4;

import app.coroutine.Intrinsics;

public final class FileSimpleTransportWrapper implements java.lang.AutoCloseable {
    public final app.download3.FileDownloadQueue transport;

    public FileSimpleTransportWrapper(app.download3.FileDownloadQueue fileDownloadQueue) {
        this.transport = fileDownloadQueue;
    }

    @Override
    public final void close() {
        this.transport.close();
    }

    /**
     * Identity comes first, then a class check that also rejects null, then the queues are
     * compared with areEqual.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.crypto4.FileSimpleTransportWrapper)) {
            return false;
        }
        app.crypto4.FileSimpleTransportWrapper that = (app.crypto4.FileSimpleTransportWrapper) other;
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
        return "FileSimpleTransportWrapper(transport=" + this.transport + ')';
    }
}
