/*
 * One subscriber waiting on a LoaderRequest; close runs the attached release task if one is set
 * and does nothing otherwise.
 */
package app.cache;

import app.dispatch.CallbackDispatcher;

public final class LoaderSubscriptionHandle implements AutoCloseable {
    public final CallbackDispatcher subscriber;
    public ResourceReleaseTask disposable;

    public LoaderSubscriptionHandle(CallbackDispatcher dispatcher) {
        this.subscriber = dispatcher;
    }

    @Override
    public final void close() {
        ResourceReleaseTask resourceReleaseTask = this.disposable;
        if (resourceReleaseTask != null) {
            resourceReleaseTask.run();
        }
    }
}
