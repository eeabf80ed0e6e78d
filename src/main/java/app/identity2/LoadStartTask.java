/*
 * Deferred action on a LoadHandle for DownloadManager2. Mode 0, used by
 * IdentityController.startPendingLoads, registers the handle in the manager's loads and starts its
 * download. Any other mode cancels the handle with a Failure carrying CancelReason.j.
 */
package app.identity2;

import kotlin.Unit;

import app.data.Failure;

import http2.CancelReason;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;

public final class LoadStartTask implements Function0 {
    public final int mode;
    public final DownloadManager2 downloads;
    public final LoadHandle load;

    public LoadStartTask(DownloadManager2 downloads, LoadHandle load, int mode) {
        this.mode = mode;
        this.downloads = downloads;
        this.load = load;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                DownloadManager2 downloads = this.downloads;
                ArrayList loads = downloads.loads;
                LoadHandle load = this.load;
                loads.contains(load);
                // The handle is added before startDownload, so a later cancel finds it in loads
                // and notifies its listener.
                loads.add(load);
                downloads.startDownload(load);
                return Unit.INSTANCE;
            }
            case 1: {
                this.downloads.cancelLoad(this.load, new Failure(CancelReason.j));
                return Unit.INSTANCE;
            }
        }

        this.downloads.cancelLoad(this.load, new Failure(CancelReason.j));
        return Unit.INSTANCE;
    }
}
