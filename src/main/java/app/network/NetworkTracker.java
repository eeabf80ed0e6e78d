/*
 * Supplies WorkManager's constraint tracker with the device's network state. readSystemState
 * answers through NetworkStates, while startTracking and stopTracking register and unregister one
 * shared callback on the connectivity manager.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import app.flow.NetworkStateCallback;

/**
 * Tracks the network state for work constraints: while tracked, a kind 1 NetworkStateCallback
 * re-reads the state on every capability change and loss.
 */
public final class NetworkTracker extends ConstraintTracker<NetworkState> {
    public final ConnectivityManager connectivityManager;
    /**
     * One instance is created with the tracker, so stopTracking unregisters the very object that
     * startTracking registered.
     */
    private final NetworkStateCallback networkCallback = new NetworkStateCallback(1, this);

    public NetworkTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        // Resolved once here; readSystemState and both tracking calls share this manager.
        this.connectivityManager = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public NetworkState readSystemState() {
        return NetworkStates.readState(connectivityManager);
    }

    @Override
    public void startTracking() {
        // Follows whichever network the system currently treats as default, not one fixed network.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    public void stopTracking() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
