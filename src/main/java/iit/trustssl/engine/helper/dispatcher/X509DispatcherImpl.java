/*
 * Tracks native X509 certificate, CRL and request handles handed out as NativeHandle objects, and
 * serves as the X509Assigner that Engine exposes. Each assign method wraps the handle and records
 * an X509WeakRef, tagged with its pointer type, on the controller's shared queue. If the
 * dispatcher is already closed, that reference is released at once. close releases all tracked
 * references once and deregisters. finalizeObject removes and closes a given reference if this
 * dispatcher holds it. One lock, also given to every NativeHandle, guards the closed flag and the
 * list.
 */
package iit.trustssl.engine.helper.dispatcher;

import kotlin.jvm.internal.Intrinsics;

import crypto.x509.X509Assigner;
import crypto.x509.X509CrlHandle;
import crypto.x509.X509Object;
import crypto.x509.X509ReqHandle;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import handles.NativeHandle;
import handles.X509WeakRef;

public final class X509DispatcherImpl implements X509Assigner, ObjectDispatcher, AutoCloseable {
    public boolean closed;
    public final DispatcherController dispatcherController;
    /**
     * One entry per assigned handle of any of the three kinds until finalizeObject removes it;
     * close releases the entries but keeps them in the list.
     */
    public final ArrayList<X509WeakRef> refs;
    public final ReentrantLock lock;

    public X509DispatcherImpl(DispatcherController dispatcherController2) {
        Intrinsics.checkNotNullParameter(dispatcherController2, "dispatcherController");
        this.dispatcherController = dispatcherController2;
        this.refs = new ArrayList<>();
        this.lock = new ReentrantLock();
        this.dispatcherController.registerDispatcher(this);
    }

    @Override
    public final X509Object assignX509(long handle) {
        ReentrantLock $this$assignX509_u24lambda_u241 = this.lock;
        // The wrapper is created before locking and receives this dispatcher's lock.
        NativeHandle it = new NativeHandle($this$assignX509_u24lambda_u241, handle);
        $this$assignX509_u24lambda_u241.lock();
        try {
            // The PtrType tag records which kind of native object the handle points to; the three
            // assign methods differ only in this tag and in the declared return type.
            X509WeakRef weakRef = new X509WeakRef(it, this.dispatcherController.getObjectReferenceQueue(), handle, X509DispatcherImpl$X509ImplRef$PtrType.X509);
            // Assigning after close still returns a wrapper, but its reference is released
            // immediately, matching what close did to the earlier ones.
            if (this.closed) {
                weakRef.release();
            }
            // The reference is added even when already released, so finalizeObject can still find
            // and close it later.
            this.refs.add(weakRef);
        } finally {
            $this$assignX509_u24lambda_u241.unlock();
        }
        return it;
    }

    @Override
    public final X509CrlHandle assignX509CRL(long handle) {
        ReentrantLock $this$assignX509CRL_u24lambda_u242 = this.lock;
        NativeHandle it = new NativeHandle($this$assignX509CRL_u24lambda_u242, handle);
        $this$assignX509CRL_u24lambda_u242.lock();
        try {
            X509WeakRef weakRef = new X509WeakRef(it, this.dispatcherController.getObjectReferenceQueue(), handle, X509DispatcherImpl$X509ImplRef$PtrType.X509CRL);
            if (this.closed) {
                weakRef.release();
            }
            this.refs.add(weakRef);
        } finally {
            $this$assignX509CRL_u24lambda_u242.unlock();
        }
        return it;
    }

    @Override
    public final X509ReqHandle assignX509REQ(long handle) {
        ReentrantLock $this$assignX509REQ_u24lambda_u243 = this.lock;
        NativeHandle it = new NativeHandle($this$assignX509REQ_u24lambda_u243, handle);
        $this$assignX509REQ_u24lambda_u243.lock();
        try {
            X509WeakRef weakRef = new X509WeakRef(it, this.dispatcherController.getObjectReferenceQueue(), handle, X509DispatcherImpl$X509ImplRef$PtrType.X509REQ);
            if (this.closed) {
                weakRef.release();
            }
            this.refs.add(weakRef);
        } finally {
            $this$assignX509REQ_u24lambda_u243.unlock();
        }
        return it;
    }

    @Override
    public final void close() {
        ReentrantLock $this$withLock$iv = this.lock;
        $this$withLock$iv.lock();
        try {
            // The flag makes close run the release loop only once; a second call skips it.
            if (!this.closed) {
                this.closed = true;
                ArrayList<X509WeakRef> arrayList = this.refs;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    arrayList.get(i).release();
                }
            }
        } finally {
            $this$withLock$iv.unlock();
        }
        // Runs outside the lock on every call; on a repeated close the controller finds nothing
        // and returns false.
        this.dispatcherController.unregisterDispatcher(this);
    }

    @Override
    public final boolean finalizeObject(Reference<? extends DispatchedObject> objectReference) {
        Intrinsics.checkNotNullParameter(objectReference, "objectReference");
        ReentrantLock $this$withLock$iv = this.lock;
        $this$withLock$iv.lock();
        ArrayList<X509WeakRef> $this$withLock_u24lambda_u244 = this.refs;
        try {
            // The reference is found by equals on the list entries; one held by another dispatcher
            // is not found, and false is returned.
            int index = $this$withLock_u24lambda_u244.indexOf(objectReference);
            if (index < 0) {
                return false;
            }
            // Removing before closing means one reference is closed at most once through this
            // path.
            $this$withLock_u24lambda_u244.remove(index).close();
        } finally {
            $this$withLock$iv.unlock();
        }
        return true;
    }
}
