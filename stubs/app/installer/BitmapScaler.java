/* Stand-in for Play services' sign-in loader (an internal under a short name), which no public API reaches. */
package app.installer;

import android.content.Context;
import android.os.AsyncTask;

import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;

import task.loader.GacSignInLoader;

/**
 * The clients to sign in, and one permit released per finished sign-in. load runs the task once on
 * the background pool; the task's result is delivered as this loader's.
 */
public final class BitmapScaler extends Loader<Object> implements SignInConnectionListener {
    public final Set<GoogleApiClient> dialogs;
    public final Semaphore permits = new Semaphore(0);
    public final GacSignInLoader task = new GacSignInLoader(this);

    public BitmapScaler(Context context, Set<GoogleApiClient> clients) {
        super(context);
        this.dialogs = clients;
    }

    @Override
    public void onComplete() {
        permits.release();
    }

    public void load() {
        // 1 is pending, 2 running.
        if (task.state == 1) {
            task.state = 2;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task.futureTask);
        }
    }
}
