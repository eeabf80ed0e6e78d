/*
 * An Action whose kind field selects the work on one upload. Kind 0 adds the upload to the
 * loader's activeRequests and then calls startDownload. Any other kind removes the upload with a
 * CANCELLED Failure.
 */
package app.download2;

import app.data.Failure;

import http2.CancelReason;

import request.Action;

import kotlin.Unit;

import util.Signature2;

public final class UploadStarter implements Action {
    public final int kind;
    public final HttpFileLoader manager;
    public final FileUpload item;

    public UploadStarter(HttpFileLoader manager, FileUpload item, int i) {
        this.kind = i;
        this.manager = manager;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        HttpFileLoader httpFileLoader = this.manager;
        FileUpload upload = this.item;
        switch (i) {
            case 0:
                // The upload is added to activeRequests before startDownload is called, so it is
                // already listed while starting runs.
                httpFileLoader.activeRequests.add(upload);
                httpFileLoader.startDownload(upload);
                return Unit.INSTANCE;
            default:
                httpFileLoader.removeRequest(upload, new Failure(new Signature2(CancelReason.CANCELLED)));
                return Unit.INSTANCE;
        }
    }
}
