/*
 * Stands for one download of a url. listener receives the outcome, and resource holds the running
 * task while one exists. close runs cancelCallback and does nothing until that is set.
 */
package app.identity2;

import app.cache.ResourceReleaseTask;
import app.auth5.RegistrationCallback;

public final class LoadHandle implements AutoCloseable {
    public final String url;
    public final RegistrationCallback listener;
    public ResourceReleaseTask cancelCallback;
    public AutoCloseable resource;

    public LoadHandle(String url, RegistrationCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void close() {
        ResourceReleaseTask cancelCallback = this.cancelCallback;
        if (cancelCallback != null) {
            cancelCallback.a();
        }
    }
}
