package handles;

import iit.trustssl.engine.helper.dispatcher.DispatchedObject;
import iit.trustssl.engine.helper.dispatcher.X509DispatcherImpl$X509ImplRef$PtrType;
import iit.trustssl.engine.helper.dispatcher.X509DispatcherImplKt;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Watches a {@link NativeHandle} for the X509 dispatcher and frees its native object, with the
 * free function of its kind, when the dispatcher closes or the handle is collected. The dispatcher
 * calls {@link #release} and {@link #close} while holding its lock.
 */
public final class X509WeakRef extends WeakReference<DispatchedObject> implements AutoCloseable {
    public final long handle;
    public final X509DispatcherImpl$X509ImplRef$PtrType type;
    public boolean released;

    public X509WeakRef(NativeHandle referent, ReferenceQueue<DispatchedObject> queue, long handle,
                       X509DispatcherImpl$X509ImplRef$PtrType type) {
        super(referent, queue);
        this.handle = handle;
        this.type = type;
    }

    /** Marks the handle unusable and frees the native object; a second call does nothing. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        NativeHandle referent = (NativeHandle) get();
        if (referent != null) {
            referent.released = true;
        }
        switch (type) {
            case X509:
                X509DispatcherImplKt.X509_free(handle);
                break;
            case X509CRL:
                X509DispatcherImplKt.X509CRL_free(handle);
                break;
            case X509REQ:
                X509DispatcherImplKt.X509REQ_free(handle);
                break;
        }
    }

    @Override
    public void close() {
        release();
    }
}
