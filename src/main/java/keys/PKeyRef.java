package keys;

import crypto.x509.KeyPair;

import iit.trustssl.engine.helper.dispatcher.DispatchedObject;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A private key handle handed out by the key dispatcher. The dispatcher sets {@link #released}
 * under {@link #lock} when it frees the native key; the handle is read under the same lock, so a
 * freed key is never used.
 */
public final class PKeyRef implements KeyPair, DispatchedObject {
    public final ReentrantLock lock;
    private final long handle;
    public boolean released;

    public PKeyRef(ReentrantLock lock, long handle) {
        this.lock = lock;
        this.handle = handle;
    }

    @Override
    public long getHandle() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (this.released) {
                throw new IllegalStateException("The private key has been released");
            }
            return this.handle;
        } finally {
            lock.unlock();
        }
    }
}
