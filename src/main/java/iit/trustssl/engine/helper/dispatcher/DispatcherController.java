/*
 * Acts as the registry that object dispatchers share. It holds one reference queue that
 * dispatchers pass to the weak references they create, and a lock-guarded list of registered
 * dispatchers. Dispatchers add themselves when constructed and remove themselves on close. Each
 * controller also starts a named background cleanup thread, given this controller, as soon as it
 * is constructed.
 */
package iit.trustssl.engine.helper.dispatcher;

import tasks.CleanupTask;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class DispatcherController {
    public final ReferenceQueue<DispatchedObject> objectReferenceQueue = new ReferenceQueue<>();
    public final ReentrantLock lock = new ReentrantLock();
    public final ArrayList<ObjectDispatcher> dispatchers = new ArrayList<>();

    public DispatcherController() {
        // The thread starts inside the constructor, so every controller instance spawns its own
        // cleanup thread.
        CleanupTask cleanupTask = new CleanupTask(24, this);
        new Thread(cleanupTask, "DispatcherController.CleanThread").start();
    }

    public final ReferenceQueue<DispatchedObject> getObjectReferenceQueue() {
        return this.objectReferenceQueue;
    }

    public final boolean registerDispatcher(ObjectDispatcher objectDispatcher) {
        Intrinsics.checkNotNullParameter(objectDispatcher, "dispatcher");
        // The list is touched only under the lock, because dispatchers can register and unregister
        // from different threads.
        ReentrantLock $this$withLock$iv = this.lock;
        $this$withLock$iv.lock();
        try {
            return this.dispatchers.add(objectDispatcher);
        } finally {
            $this$withLock$iv.unlock();
        }
    }

    public final boolean unregisterDispatcher(ObjectDispatcher objectDispatcher) {
        Intrinsics.checkNotNullParameter(objectDispatcher, "dispatcher");
        ReentrantLock $this$withLock$iv = this.lock;
        $this$withLock$iv.lock();
        try {
            // remove matches by equals and drops only the first match; it returns false if the
            // dispatcher was not registered.
            return this.dispatchers.remove(objectDispatcher);
        } finally {
            $this$withLock$iv.unlock();
        }
    }
}
