/*
 * Holds a pending job with its cancellation action and a callback, and cancels them once on close.
 * close is synchronized on the instance and guarded by closed, so repeat or concurrent closes
 * cancel only once. cancelPending tells the callback false, clears job and cancellation, then runs
 * the saved action.
 */
package app.session5;

import app.core.ViewModelCallback;
import app.crypto4.QueueControllerWrapper;
import app.data.SensorSource;
import request.Action;
import request.CardBinder;

public final class ResourceSession implements AutoCloseable {


    public final SensorSource dispatcher;
    public Action cancellation;
    public boolean closed;
    public CardBinder job;
    public ViewModelCallback callback;

    public ResourceSession(QueueControllerWrapper controller) {

        this.dispatcher = controller.queueController.handlerDispatcher();
    }

    @Override
    public void close() {
        synchronized (this) {
            if (!closed) {
                closed = true;
                cancelPending();
            }
        }
    }

    public final void cancelPending() {
        ViewModelCallback callbackToCancel = callback;
        if (callbackToCancel != null) {
            callbackToCancel.invoke(false);
        }
        Action actionToCancel = cancellation;

        // Both are cleared before the saved action runs, so a re-entrant cancelPending from inside
        // it finds nothing left to run.
        this.job = null;
        this.cancellation = null;

        if (actionToCancel != null) {
            actionToCancel.invoke();
        }
    }
}
