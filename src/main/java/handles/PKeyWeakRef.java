package handles;

import iit.trustssl.engine.helper.dispatcher.DispatchedObject;
import iit.trustssl.engine.helper.dispatcher.PKeyDispatcherImplKt;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import keys.PKeyRef;

/**
 * Watches a {@link PKeyRef} for the key dispatcher. Once the key is collected, {@link #close}
 * frees the native key, unless the dispatcher has released it already.
 */
public final class PKeyWeakRef extends WeakReference<DispatchedObject> implements AutoCloseable {
    public final long handle;
    public boolean released;

    public PKeyWeakRef(PKeyRef referent, ReferenceQueue<DispatchedObject> queue, long handle) {
        super(referent, queue);
        this.handle = handle;
    }

    @Override
    public void close() {
        if (released) {
            return;
        }
        released = true;
        PKeyDispatcherImplKt.EVP_PKEY_free(handle);
    }
}
