package app.download2;

import kotlin.Unit;
import app.data.Failure;
import http2.CancelReason;
import util.Signature2;
import kotlin.jvm.functions.Function0;

/**
 * A task on the download manager's queue for one file session. Mode 0 registers the session and
 * starts its request; mode 1, and any other mode, cancels it, and its listener gets a Failure that
 * carries CancelReason.CANCELLED.
 */
public final class RequestBodyStore implements Function0 {
    public final int mode;
    public final DownloadManager2 manager;
    public final FileSession session;

    public RequestBodyStore(DownloadManager2 manager, FileSession session, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        if (this.mode == 0) {
            // Added before the request starts, so completeTask finds the session and notifies its
            // listener.
            this.manager.activeDownloads.add(this.session);
            this.manager.startRequest(this.session);
            return Unit.INSTANCE;
        }
        this.manager.completeTask(this.session, new Failure(new Signature2(CancelReason.CANCELLED)));
        return Unit.INSTANCE;
    }
}
