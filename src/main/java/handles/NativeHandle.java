package handles;

import crypto.x509.X509CrlHandle;
import crypto.x509.X509ReqHandle;

import iit.trustssl.engine.helper.dispatcher.DispatchedObject;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A certificate, CRL or request handle handed out by the X509 dispatcher. The dispatcher sets
 * {@link #released} under {@link #lock} when it frees the native object; the pointer is read under
 * the same lock, so a freed object is never used.
 */
public final class NativeHandle implements X509CrlHandle, X509ReqHandle, DispatchedObject {
    public final ReentrantLock lock;
    private final long handle;
    public boolean released;

    public NativeHandle(ReentrantLock lock, long handle) {
        this.lock = lock;
        this.handle = handle;
    }

    @Override
    public long getHandle() {
        lock.lock();
        try {
            if (released) {
                throw new IllegalStateException("The X509 object has been released");
            }
            return handle;
        } finally {
            lock.unlock();
        }
    }

    public long getCrlPointer() {
        return getHandle();
    }

    public long getReqPointer() {
        return getHandle();
    }
}
