/*
 * Background body of a GacSignInLoader's future task: it marks the loader started, lowers the
 * thread priority, waits for permits, flushes Binder commands and then posts a result.
 */
package task.loader;

import android.os.Binder;

import java.util.concurrent.Callable;

public final class GacSignInCallable implements Callable {
    public final GacSignInLoader loader;

    public GacSignInCallable(GacSignInLoader googleSignInApi) {
        this.loader = googleSignInApi;
    }

    // Runs in the background and always delivers a null result, also when it fails.
    @Override
    public final Object call() {
        GacSignInLoader loader = this.loader;
        // Set first, so the future task's done knows this callable posts the result itself.
        loader.started.set(true);
        try {
            // 10 is Android's background thread priority.
            android.os.Process.setThreadPriority(10);
            loader.awaitPermits();
            Binder.flushPendingCommands();
        } catch (Throwable th) {
            try {
                loader.failed.set(true);
                // The failure is rethrown to the future task, but only after finally has posted
                // the result.
                throw th;
            } finally {
                loader.deliverResult(null);
            }
        }
        loader.deliverResult(null);
        return null;
    }
}
