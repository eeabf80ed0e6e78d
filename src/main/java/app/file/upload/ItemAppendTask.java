/*
 * Wraps one request-queue action as a no-argument function. Kind 0 queues the SecureTask on the
 * RequestManager and starts the next request. Any other kind fails that task with
 * CancelReason.INSTANCE.
 */
package app.file.upload;

import http2.CancelReason;
import kotlin.jvm.functions.Function0;

public final class ItemAppendTask implements Function0 {
    public final int kind;
    public final RequestManager requestManager;
    public final SecureTask profileView;

    public ItemAppendTask(RequestManager requestManager, SecureTask profileView, int kind) {
        this.kind = kind;
        this.requestManager = requestManager;
        this.profileView = profileView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RequestManager requestManager = this.requestManager;
                // The task is appended before startNextRequest runs, so it is already in
                // pendingRequests when the manager picks its next request.
                requestManager.pendingRequests.add(this.profileView);
                requestManager.startNextRequest();
                return kotlin.Unit.INSTANCE;
            default:
                CancelReason cancelReason = CancelReason.INSTANCE;
                this.requestManager.failRequest(this.profileView, cancelReason);
                return kotlin.Unit.INSTANCE;
        }
    }
}
