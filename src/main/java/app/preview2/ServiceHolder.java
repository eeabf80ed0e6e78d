/*
 * Keeps a reachability flag, starting false, that callers subscribe to through openScope. The
 * constructor installs a CallbackDispatcher bound to this holder as the monitor's reachability
 * state and invokes it once with the current reachability; close closes the monitor.
 */
package app.preview2;

import app.data.ConsumerRole;
import app.dispatch.CallbackDispatcher;
import app.flow.NetworkReachabilityMonitor;
import app.storage.ScopeProvider;

import request.Callback;

import idpoint.application.MainApplication;

public final class ServiceHolder implements ScopeProvider {

    public final ConsumerRole flow = new ConsumerRole(Boolean.FALSE);

    public final NetworkReachabilityMonitor service;

    public ServiceHolder(MainApplication application) {
        NetworkReachabilityMonitor monitor = new NetworkReachabilityMonitor(application);
        monitor.setReachabilityState(new CallbackDispatcher(11, this));
        monitor.getReachabilityState().invoke(monitor.getReachable());
        this.service = monitor;
    }

    @Override
    public final void close() throws Exception {
        this.service.close();
    }

    @Override
    public final AutoCloseable openScope(Callback callback) {
        return this.flow.register(callback);
    }
}
