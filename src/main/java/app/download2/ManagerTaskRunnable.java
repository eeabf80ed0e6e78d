/*
 * Performs one of two actions on an UploadManager for a FileDownload, chosen by kind. Kind 0
 * finishes the download with a Failure wrapping CancelReason.CANCELLED. Any other kind adds the
 * download to the worker's items and then calls sendHeadRequest for it.
 */
package app.download2;

import app.data.Failure;
import http2.CancelReason;
import request.Action;
import util.Signature2;

import java.util.ArrayList;

public final class ManagerTaskRunnable implements Action {
    public final int kind;
    public final UploadManager worker;
    public final FileDownload download;

    public ManagerTaskRunnable(UploadManager worker, FileDownload download, int kind) {
        this.kind = kind;
        this.worker = worker;
        this.download = download;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                CancelReason error = CancelReason.CANCELLED;
                Signature2 errorWrapper = new Signature2(error);
                Failure result = new Failure(errorWrapper);
                worker.finishItem(download, result);
                return kotlin.Unit.INSTANCE;
            default:
                ArrayList items = worker.items;
                FileDownload download = this.download;
                // Adding first means the download is already listed when sendHeadRequest is
                // called.
                items.add(download);
                worker.sendHeadRequest(download);
                return kotlin.Unit.INSTANCE;
        }
    }
}
