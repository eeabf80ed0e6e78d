/*
 * One subscriber waiting on an ImageRequest: the delivery step calls subscriber with the bitmap,
 * and close runs the runner that startLoad attached, or does nothing before it is set.
 */
package app.cache;

import app.dispatch.CallbackDispatcher;
import ui.numeric.ContinuationRunner;

public final class SubscriptionHandle implements AutoCloseable {
    public final CallbackDispatcher subscriber;
    public ContinuationRunner disposable;

    public SubscriptionHandle(CallbackDispatcher dispatcher) {
        this.subscriber = dispatcher;
    }

    @Override
    public final void close() {
        ContinuationRunner continuationRunner = this.disposable;
        if (continuationRunner != null) {
            continuationRunner.invoke();
        }
    }
}
