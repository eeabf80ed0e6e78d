/*
 * Receives the Result of a transfer and does not handle it inline. Instead it queues a
 * TransferResultTask on the worker's dispatcher, carrying the result, the transfer reference, the
 * download and its holder. The two kinds differ only in the task kind they pass, and the mapping
 * is swapped: kind 0 builds a task of kind 1, and any other kind builds one of kind 0.
 */
package app.download2;

import app.coroutine.ResultHolder;
import app.data.Result;
import app.data.SensorSource;
import app.installer.MultiTypeHolder;
import authorization.ui.ImageUtils;
import request.Action;
import request.Callback;
import kotlin.jvm.internal.Intrinsics;

public final class TransferCallback implements Callback {
    public final int kind;
    public final UploadManager worker;
    public final ResultHolder transferRef;
    public final FileDownload download;
    public final MultiTypeHolder handle;

    public TransferCallback(UploadManager worker, ResultHolder transferRef, FileDownload download, MultiTypeHolder handle, int kind) {
        this.kind = kind;
        this.worker = worker;
        this.transferRef = transferRef;
        this.download = download;
        this.handle = handle;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0:
                Result result = (Result) value;
                // A null result fails the Kotlin null check before anything is queued.
                Intrinsics.checkNotNullParameter(result, "result");
                UploadManager worker = this.worker;
                SensorSource dispatcher = worker.dispatcher;
                ResultHolder transferRef = this.transferRef;
                FileDownload download = this.download;
                MultiTypeHolder handle = this.handle;
                Action runnable = new TransferResultTask(transferRef, result, worker, download, handle, 1);
                // invoke returns Unit as soon as the task is queued; the result is processed
                // later, when the dispatcher runs it.
                ImageUtils.collectAsCloseable(dispatcher, runnable);
                return kotlin.Unit.INSTANCE;
            default:
                Result result2 = (Result) value;
                Intrinsics.checkNotNullParameter(result2, "result");
                UploadManager worker2 = this.worker;
                SensorSource dispatcher2 = worker2.dispatcher;
                ResultHolder transferRef2 = this.transferRef;
                FileDownload download2 = this.download;
                MultiTypeHolder handle2 = this.handle;
                Action runnable2 = new TransferResultTask(transferRef2, result2, worker2, download2, handle2, 0);
                ImageUtils.collectAsCloseable(dispatcher2, runnable2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
