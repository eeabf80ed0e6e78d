/*
 * Runnable that drives a sign-in load through a BitmapScaler client. run delegates to the client's
 * load(), awaitPermits blocks until the clients that began a sign-in signal through permits, and
 * deliverResult posts the outcome to the main thread. A future task over a callable bound to this
 * loader is built up front, and the started and failed flags begin false.
 */
package task.loader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.installer.BitmapScaler;

import dispatch.AuthWay;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GacSignInLoader implements Runnable {
    public volatile int state;
    public final BitmapScaler apiClient;
    public final GacSignInFutureTask futureTask;
    public final AtomicBoolean failed;
    public final AtomicBoolean started;

    public GacSignInLoader(BitmapScaler bitmapScaler) {
        this.apiClient = bitmapScaler;
        // state begins at 1.
        state = 1;
        failed = new AtomicBoolean();
        started = new AtomicBoolean();
        GacSignInCallable callable = new GacSignInCallable(this);
        futureTask = new GacSignInFutureTask(this, callable);
    }

    public static Handler mainHandler;

    /**
     * Example: with three clients of which two return true from maybeSignIn, this waits up to 5
     * seconds for 2 permits and continues whether or not they arrive; with none, it returns at
     * once.
     */
    public final void awaitPermits() {
        BitmapScaler googleApiClient = this.apiClient;
        int i = 0;
        for (GoogleApiClient listenerHolder : (Set<GoogleApiClient>) googleApiClient.dialogs) {
            if (listenerHolder.maybeSignIn(googleApiClient)) {
                i++;
            }
        }
        try {
            googleApiClient.permits.tryAcquire(i, 5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
            // Restores the interrupt flag so callers still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    public final void deliverResult(Object result) {
        Handler handler;
        // The class lock ensures all loaders share a single main-looper Handler, created on first
        // use.
        synchronized (GacSignInLoader.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        // The result is wrapped with this loader in an AuthWay so it runs on the main thread.
        handler.post(new AuthWay(this, result, 24, false));
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.apiClient.load();
    }
}
