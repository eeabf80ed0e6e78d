/*
 * Turns a Result callback into a DownloadStep scheduled on the owner's dispatcher, with kind
 * choosing which types the owner and resource fields are cast to. Kind 0 pairs a DownloadManager2
 * with a FileSession and builds step variant 1. Any other kind pairs an HttpFileLoader with a
 * FileUpload and builds variant 2. Each call returns Unit once the step is handed to
 * ImageUtils.collectAsCloseable.
 */
package app.download2;

import app.auth.DownloadStep;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import app.data.Result;
import app.data.SensorSource;

import request.Callback;

import app.installer.MultiTypeHolder;

import authorization.ui.ImageUtils;

import kotlin.Unit;

import util.DownloadClientContract;

import java.nio.file.Path;

public final class ResultHandler implements Callback {
    /**
     * Selects the branch in invoke; it must match the concrete types of owner and resource, or the
     * casts there throw ClassCastException.
     */
    public final int kind;
    public final DownloadClientContract owner;
    public final Ya.t_2 source;
    public final Path path;
    public final AutoCloseable resource;
    public final MultiTypeHolder errorSink;

    public ResultHandler(DownloadClientContract downloadClientContract, Ya.t_2 resultHolder, Path path, AutoCloseable autoCloseable, MultiTypeHolder multiTypeHolder, int i) {
        this.kind = i;
        this.owner = downloadClientContract;
        this.source = resultHolder;
        this.path = path;
        this.resource = autoCloseable;
        this.errorSink = multiTypeHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Result result = (Result) obj;
                // A null result is rejected before anything is scheduled.
                Intrinsics.checkParam("result", result);
                DownloadManager2 downloadManager2 = (DownloadManager2) this.owner;
                SensorSource sensorSource = downloadManager2.dispatcher;
                Ya.t_2 resultHolder = this.source;
                MultiTypeHolder multiTypeHolder = this.errorSink;
                Path path = this.path;
                FileSession fileSession = (FileSession) this.resource;
                // The last argument tells DownloadStep which flow to run; source, path and
                // errorSink are passed into it as they were given to the constructor.
                ImageUtils.collectAsCloseable(sensorSource, new DownloadStep(resultHolder, result, downloadManager2, path, fileSession, multiTypeHolder, 1));
                return Unit.INSTANCE;
            default:
                Result result2 = (Result) obj;
                Intrinsics.checkParam("result", result2);
                HttpFileLoader httpFileLoader = (HttpFileLoader) this.owner;
                SensorSource sensorSource2 = httpFileLoader.dispatcher;
                MultiTypeHolder multiTypeHolder2 = this.errorSink;
                ImageUtils.collectAsCloseable(sensorSource2, new DownloadStep(this.source, result2, httpFileLoader, this.path, (FileUpload) this.resource, multiTypeHolder2, 2));
                return Unit.INSTANCE;
        }
    }
}
