/*
 * FutureTask that runs a GacSignInCallable for a loader and, once the task finishes, posts a
 * result only on paths the callable did not cover.
 */
package task.loader;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class GacSignInFutureTask extends FutureTask {
    public final GacSignInLoader loader;

    public GacSignInFutureTask(GacSignInLoader googleSignInApi, GacSignInCallable callable) {
        super(callable);
        this.loader = googleSignInApi;
    }

    // Delivers the result only if the callable never started, since it delivers its own otherwise.
    @Override // java.util.concurrent.FutureTask
    public final void done() {
        Object result;
        GacSignInLoader loader = this.loader;
        try {
            // get does not block here, because done runs only after the task has completed.
            result = get();
            if (loader.started.get()) {
                return;
            }
        } catch (InterruptedException e) {
            // An interrupt is only logged, and nothing is posted.
            Log.w("AsyncTask", e);
            return;
        } catch (ExecutionException e2) {
            // The callable has already posted in its finally, so the failure is only rethrown here
            // with its cause.
            throw new RuntimeException("An error occurred while executing doInBackground()", e2.getCause());
        } catch (CancellationException e) {
            // A task cancelled before it ran never set started, so a null result is posted here;
            // one cancelled while running is left to the callable.
            if (loader.started.get()) {
                return;
            }
            result = null;
        } catch (Throwable th) {
            throw new RuntimeException("An error occurred while executing doInBackground()", th);
        }
        loader.deliverResult(result);
    }
}
