/*
 * Holds one file request: inputs fixed in the constructor (path, read-only flag, a state sink and
 * a result listener), plus mutable slots for two open resources and a cancel task that other code
 * fills in; closing the session only runs that cancel task.
 */
package app.download2;

import app.cache.ResourceReleaseTask;

import app.chain.ContinuationDispatcher;

import app.auth5.RegistrationCallback;

import app.coroutine.Intrinsics;

public final class FileSession implements AutoCloseable {
    public final String filePath;
    public final boolean readOnly;
    public final ContinuationDispatcher lockHandle;
    public final RegistrationCallback listener;
    public AutoCloseable firstResource;
    public AutoCloseable secondResource;
    public ResourceReleaseTask cancelHandle;

    public FileSession(String str, boolean z, ContinuationDispatcher continuationDispatcher, RegistrationCallback callback) {
        Intrinsics.checkParam("filePath", str);
        this.filePath = str;
        this.readOnly = z;
        this.lockHandle = continuationDispatcher;
        this.listener = callback;
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        // With no cancel task assigned, close does nothing.
        ResourceReleaseTask resourceReleaseTask = this.cancelHandle;
        if (resourceReleaseTask != null) {
            resourceReleaseTask.run();
        }
    }
}
