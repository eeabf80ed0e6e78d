/*
 * Bundles a file path with a resumable flag, a ContinuationDispatcher and a RegistrationCallback,
 * plus two mutable call slots and a SwitchTask callback. Closing runs that callback when one is
 * set.
 */
package app.download2;

import app.auth5.RegistrationCallback;

import app.chain.ContinuationDispatcher;

import kotlin.jvm.internal.Intrinsics;

public final class FileUpload implements AutoCloseable {
    public AutoCloseable activeCall;
    public SwitchTask callback;
    public final boolean resumable;
    public AutoCloseable pendingCall;
    public final ContinuationDispatcher store;
    public final String filePath;
    public final RegistrationCallback tracker;

    public FileUpload(String filePath, boolean resumable, ContinuationDispatcher store, RegistrationCallback tracker) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.filePath = filePath;
        this.resumable = resumable;
        this.store = store;
        this.tracker = tracker;
    }

    @Override
    public final void close() {
        // close does nothing else. activeCall and pendingCall are not closed here, and callback is
        // not cleared, so a second close runs it again.
        SwitchTask switchTask = this.callback;
        if (switchTask != null) {
            switchTask.run();
        }
    }
}
