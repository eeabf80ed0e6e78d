/*
 * Keeps a flag, starting false, that callbacks can subscribe to through acquire. The constructor
 * links a ProcessLifecycleObserver to a CallbackDispatcher bound to this holder, then feeds in the
 * current process state once, before close can release the observer.
 */
package app.preview2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.data.ConsumerRole;
import app.dispatch.CallbackDispatcher;
import app.flow.ProcessLifecycleObserver;
import app.storage.ResourceProvider;

import request.Callback;

public final class LifecycleServiceHolder implements ResourceProvider {

    public final ConsumerRole flow;

    public final ProcessLifecycleObserver service;

    public LifecycleServiceHolder() {
        this.flow = new ConsumerRole(Boolean.FALSE);
        ProcessLifecycleObserver observer = new ProcessLifecycleObserver();
        CallbackDispatcher dispatcher = new CallbackDispatcher(12, this);
        observer.callback = dispatcher;
        // Both STARTED and RESUMED compare at or above STARTED and give true; CREATED or lower
        // gives false.
        dispatcher.invoke(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0);
        this.service = observer;
    }

    @Override
    public final AutoCloseable acquire(Callback callback) {
        return this.flow.register(callback);
    }

    @Override
    public final void close() {
        this.service.close();
    }
}
