package app.session8;

import android.app.Identity;
import app.session5.ProcessingGateway;
import dispatch.DispatchSource;
import util.ProviderRegistry;

/**
 * The autoinformer's call for one code step: whom it calls ({@link #dispatcherTarget}, a phone or
 * the registration session) and the provider whose requests place the call. {@link #pendingTask}
 * is the call request in flight, and the session is active while it runs. Once the answer is in,
 * ResultHandler hands the finished request to {@link #closeable} with {@link #shouldRelease} set;
 * the presenter's ResourceReleaser closes it and calls {@link #onReleased}.
 */
public final class TaskSession implements DispatchSource {
    public final Identity dispatcherTarget;
    public final ProviderRegistry provider;
    /** Where the answers of the call are handled. */
    public final ProcessingGateway runManager;
    public AutoCloseable pendingTask;
    public Object closeable;
    public boolean shouldRelease;

    public TaskSession(Identity dispatcherTarget, ProviderRegistry provider, ProcessingGateway runManager) {
        this.dispatcherTarget = dispatcherTarget;
        this.provider = provider;
        this.runManager = runManager;
    }

    public boolean isActive() {
        return pendingTask != null;
    }

    public void onReleased() {
        shouldRelease = false;
    }

    /** Leaving the code step stops a call still in flight and releases the provider. */
    @Override
    public void close() throws Exception {
        AutoCloseable task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.close();
        }
        provider.close();
    }
}
