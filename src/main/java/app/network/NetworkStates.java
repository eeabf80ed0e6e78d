package app.network;

import android.net.ConnectivityManager;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.NetworkStateTrackerKt;

/** Reads the active network's state for {@link NetworkTracker}, through WorkManager's own reader. */
public final class NetworkStates {
    public static final String TAG = "NetworkStateTracker";

    private NetworkStates() {
    }

    public static NetworkState readState(ConnectivityManager connectivityManager) {
        return NetworkStateTrackerKt.getActiveNetworkState(connectivityManager);
    }
}
