package tasks;

import iit.trustssl.engine.helper.dispatcher.DispatchedObject;
import iit.trustssl.engine.helper.dispatcher.DispatcherController;
import iit.trustssl.engine.helper.dispatcher.ObjectDispatcher;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The body of a dispatcher controller's cleaning thread: it waits for handle objects that were
 * collected and hands each reference to the registered dispatchers until one of them frees it.
 */
public final class CleanupTask implements Runnable {
    public final int kind;
    public final DispatcherController controller;

    public CleanupTask(int kind, DispatcherController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
        while (true) {
            Reference<? extends DispatchedObject> reference;
            try {
                reference = controller.getObjectReferenceQueue().remove();
            } catch (InterruptedException e) {
                return;
            }
            // The list is copied under the lock, so a dispatcher may unregister while this one
            // frees its object.
            ArrayList<ObjectDispatcher> dispatchers;
            ReentrantLock lock = controller.lock;
            lock.lock();
            try {
                dispatchers = new ArrayList<>(controller.dispatchers);
            } finally {
                lock.unlock();
            }
            for (ObjectDispatcher dispatcher : dispatchers) {
                if (dispatcher.finalizeObject(reference)) {
                    break;
                }
            }
        }
    }
}
