/*
 * Adapts a DispatchProvider to LocationProvider by forwarding each of the primary, backup and
 * temporary location queries unchanged. Equality and hashing use the wrapped provider alone.
 */
package app.crypto4;

import app.filecache.DispatchProvider;
import app.data.SensorSource;
import app.storage.LocationProvider;

public final class QueueControllerWrapper implements LocationProvider {

    public final DispatchProvider queueController;

    public QueueControllerWrapper(DispatchProvider queueController) {
        this.queueController = queueController;
    }

    @Override
    public final SensorSource primaryLocation() {
        // Returns exactly the SensorSource the provider gives, with no caching, so every call
        // queries the provider again.
        return queueController.primaryLocation();
    }

    @Override
    public final SensorSource backupLocation() {
        return queueController.backupLocation();
    }

    @Override
    public final SensorSource tempLocation() {
        return queueController.tempLocation();
    }

    @Override
    public final boolean equals(Object that) {
        // There is no identity shortcut; another wrapper matches when its provider equals this
        // one.
        if (that instanceof QueueControllerWrapper) {
            DispatchProvider provider = ((QueueControllerWrapper) that).queueController;
            return queueController.equals(provider);
        } else return false;
    }

    @Override
    public final int hashCode() {
        return queueController.hashCode();
    }

    @Override
    public final String toString() {
        return "QueueControllerWrapper("
                + "queueController="
                + queueController
                + ')';
    }

}
