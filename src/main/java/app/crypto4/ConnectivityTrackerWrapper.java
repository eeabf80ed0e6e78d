/*
 * Exposes a ServiceHolder as a ScopeProvider. openScope registers the callback with the holder's
 * flow and returns the handle that registration gives back, and close shuts the holder down
 * according to its runtime type. Equality and hashing follow the wrapped holder.
 */
package app.crypto4;

import app.preview2.ServiceHolder;
import app.storage.ScopeProvider;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import request.Callback;

public final class ConnectivityTrackerWrapper implements ScopeProvider {

    public final ServiceHolder connectivityTracker;

    public ConnectivityTrackerWrapper(ServiceHolder connectivityTracker) {
        this.connectivityTracker = connectivityTracker;
    }

    @Override
    public final void close() throws Exception {
        ServiceHolder e = connectivityTracker;
        // Closeable holders close themselves and executor-backed holders are shut down and
        // awaited; anything else is rejected with IllegalArgumentException.
        if (e instanceof AutoCloseable) e.close();
        else if ((Object) e instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) (Object) e;
            // Leaves the JVM-wide common pool running and skips services that have already
            // terminated.
            if (service == ForkJoinPool.commonPool()) return;
            if (service.isTerminated()) return;
            service.shutdown();
            boolean interrupted = false, terminated = false;
            // Loops on one-day waits. An interrupt triggers shutdownNow once, then waiting
            // continues until the service reports termination.
            do try {
                terminated = service.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException xx) {
                if (!interrupted) {
                    interrupted = true;
                    service.shutdownNow();
                }
            } while (!terminated);
            // Restores the interrupt status that the caught InterruptedException cleared.
            if (interrupted) Thread.currentThread().interrupt();
        } else throw new IllegalArgumentException();
    }

    @Override
    public final AutoCloseable openScope(Callback callback) {
        return connectivityTracker.flow.register(callback);
    }

    @Override
    public final boolean equals(Object that) {
        if (that instanceof ConnectivityTrackerWrapper) {
            ServiceHolder holder = ((ConnectivityTrackerWrapper) that).connectivityTracker;
            return connectivityTracker.equals(holder);
        } else return false;
    }

    @Override
    public final int hashCode() {
        return connectivityTracker.hashCode();
    }

    @Override
    public final String toString() {
        return "ConnectivityTrackerWrapper("
                + "connectivityTracker="
                + connectivityTracker
                + ')';
    }

}
