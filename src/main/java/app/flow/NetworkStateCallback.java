/*
 * A network callback serving one of two owners, chosen by kind. Kind 0 targets a
 * NetworkReachabilityMonitor and tells it to update when a network becomes available, is lost or
 * turns out unavailable. Kind 1 targets a NetworkTracker, logging and re-reading state from the
 * tracker's ConnectivityManager when capabilities change or a network is lost. Events that a kind
 * does not handle go only to the base class.
 */
package app.flow;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.work.Logger;
import app.coroutine.Intrinsics;
import app.network.NetworkStates;
import app.network.NetworkTracker;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    /**
     * 0 for the reachability monitor and 1 for the network tracker; target must have the matching
     * type or the casts fail.
     */
    public final int kind;
    public final Object target;

    public NetworkStateCallback(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onAvailable(Network network) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter("network", network);
                super.onAvailable(network);
                ((NetworkReachabilityMonitor) target).updateNetworkReachability();
                return;
            default:
                super.onAvailable(network);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        switch (kind) {
            // Only kind 1 reacts here, so kind 0 leaves capability changes to the base class.
            case 1:
                Network network2 = network;
                Intrinsics.checkNotNullParameter("network", network2);
                Intrinsics.checkNotNullParameter("capabilities", networkCapabilities);
                Logger.get().debug(NetworkStates.TAG, "Network capabilities changed: " + networkCapabilities);
                NetworkTracker networkTracker = (NetworkTracker) this.target;
                // State is read again from the ConnectivityManager; the capabilities argument is
                // only logged.
                networkTracker.setState(NetworkStates.readState(networkTracker.connectivityManager));
                return;
            default:
                super.onCapabilitiesChanged(network, networkCapabilities);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter("network", network);
                super.onLost(network);
                ((NetworkReachabilityMonitor) this.target).updateNetworkReachability();
                return;
            // Every non-zero kind lands here, unlike onCapabilitiesChanged, which reacts only to
            // kind 1.
            default:
                Network network2 = network;
                Intrinsics.checkNotNullParameter("network", network2);
                Logger.get().debug(NetworkStates.TAG, "Network connection lost");
                NetworkTracker networkTracker = (NetworkTracker) this.target;
                networkTracker.setState(NetworkStates.readState(networkTracker.connectivityManager));
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onUnavailable() {
        // For kind 0, finding no network at all also triggers an update.
        switch (kind) {
            case 0:
                super.onUnavailable();
                ((NetworkReachabilityMonitor) this.target).updateNetworkReachability();
                return;
            default:
                super.onUnavailable();
                return;
        }
    }
}
