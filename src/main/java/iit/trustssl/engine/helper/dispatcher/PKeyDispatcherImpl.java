/*
 * Tracks native private-key handles handed out as PKeyRef objects. Each assignment records a
 * PKeyWeakRef on the controller's shared reference queue. finalizeObject, given such a reference,
 * removes it from the list and closes it. close marks every tracked reference, and its key if
 * still reachable, as released, then deregisters from the controller; keys assigned after that are
 * released at once. One lock, also handed to every PKeyRef, guards the closed flag and the list.
 */
package iit.trustssl.engine.helper.dispatcher;

import kotlin.jvm.internal.Intrinsics;

import crypto.x509.KeyPair;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import keys.PKeyRef;
import handles.PKeyWeakRef;

public final class PKeyDispatcherImpl implements ObjectDispatcher, AutoCloseable {
    public boolean closed;
    public final DispatcherController dispatcherController;
    /**
     * One entry per assigned key until finalizeObject removes it; close only marks the entries and
     * leaves the list intact.
     */
    public final ArrayList<PKeyWeakRef> refs;
    public final ReentrantLock lock;

    public PKeyDispatcherImpl(DispatcherController dispatcherController2) {
        Intrinsics.checkNotNullParameter(dispatcherController2, "dispatcherController");
        this.dispatcherController = dispatcherController2;
        this.refs = new ArrayList<>();
        this.lock = new ReentrantLock();
        this.dispatcherController.registerDispatcher(this);
    }

    public final KeyPair assignPKey(long handle) {
        ReentrantLock $this$assignPKey_u24lambda_u241 = this.lock;
        // The PKeyRef is built before locking and receives this dispatcher's lock.
        PKeyRef it = new PKeyRef($this$assignPKey_u24lambda_u241, handle);
        $this$assignPKey_u24lambda_u241.lock();
        try {
            PKeyWeakRef weakRef = new PKeyWeakRef(it, this.dispatcherController.getObjectReferenceQueue(), handle);
            // A key assigned after close is released right away.
            if (this.closed) {
                weakRef.released = true;
                PKeyRef pKeyRef = (PKeyRef) weakRef.get();
                if (pKeyRef != null) {
                    pKeyRef.released = true;
                }
            }
            // The released reference is still recorded, so finalizeObject can later find and close
            // it.
            this.refs.add(weakRef);
        } finally {
            $this$assignPKey_u24lambda_u241.unlock();
        }
        return it;
    }

    @Override
    public final void close() {
        ReentrantLock $this$withLock$iv = this.lock;
        $this$withLock$iv.lock();
        try {
            if (!this.closed) {
                this.closed = true;
                ArrayList<PKeyWeakRef> arrayList2 = this.refs;
                int size = arrayList2.size();
                for (int i = 0; i < size; i++) {
                    PKeyWeakRef it = arrayList2.get(i);
                    it.released = true;
                    // get returns null once the key object has been garbage collected; the weak
                    // reference itself is marked released either way.
                    PKeyRef pKeyRef = (PKeyRef) it.get();
                    if (pKeyRef != null) {
                        pKeyRef.released = true;
                    }
                }
            }
        } finally {
            $this$withLock$iv.unlock();
        }
        // Runs outside the lock and on every call, so a repeated close only repeats the removal,
        // which then returns false.
        this.dispatcherController.unregisterDispatcher(this);
    }

    @Override
    public final boolean finalizeObject(Reference<? extends DispatchedObject> objectReference) {
        Intrinsics.checkNotNullParameter(objectReference, "objectReference");
        ReentrantLock $this$withLock$iv = this.lock;
        $this$withLock$iv.lock();
        ArrayList<PKeyWeakRef> $this$withLock_u24lambda_u243 = this.refs;
        try {
            // A reference that this dispatcher does not hold is not found, and false reports that
            // it was not handled here.
            int index = $this$withLock_u24lambda_u243.indexOf(objectReference);
            if (index < 0) {
                return false;
            }
            // Removing before closing means one reference is closed at most once through this
            // path.
            $this$withLock_u24lambda_u243.remove(index).close();
        } finally {
            $this$withLock$iv.unlock();
        }
        return true;
    }
}
