/*
 * Downloads files over HTTPS into local files and tracks each download as a FileUpload request.
 * openDownload builds the request and posts a start task to the dispatcher, and setOptions and
 * close also post their work there instead of running it on the caller's thread. startDownload
 * builds a GET with headers and, for resumable requests, passes on the size of the bytes already
 * on disk, then stores the transport task as the request's pending call. removeRequest closes a
 * request's handles and reports a result to its tracker only while the request is still in
 * activeRequests. The mutable fields credentials, appInfo and versionName are read each time a
 * download starts.
 */
package app.download2;

import app.common.util.AppUtils;
import app.coroutine.Intrinsics;
import app.coroutine.MainItemKind;
import app.coroutine.ResultHolder;
import app.coroutine.ViewModelFactory;
import app.data.FileLoadProgress;
import app.data.Failure;
import app.data.Result;
import app.data.SensorSource;
import app.data.Tag2;

import app.auth5.RegistrationCallback;
import app.callbacks.CallbackAdapter;
import app.chain.ContinuationDispatcher;
import app.crypto3.CryptoEventHandler;
import app.crypto4.FileSecureTransportWrapper;
import app.dispatch.TypefaceCompatBase;
import app.file.upload.TransferTask;
import app.identification2.TaskDispatcher;
import app.installer.MultiTypeHolder;
import app.list.SurfaceHelpersKt;
import app.storage.FileResolver;
import app.storage.LocationProvider;
import app.storage.ScopeProvider;
import app.storage.SessionProvider;
import app.util4.CommonUtils;
import app.util5.AppUtilsKt;

import authorization.ui.ImageUtils;

import http2.CancelReason;
import http2.HttpRequest;

import android.app.TokenAndPhone;

import Ia.f_2;


import support.tasks.FileUtilsKt;

import util.DownloadClientContract;
import util.ResultCallback;
import util.Signature2;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class HttpFileLoader implements DownloadClientContract, ResultCallback {
    /**
     * Filled once in the static initializer with three MainItemKind entries that share this class
     * and the name "woperation" and differ only in their index label.
     */
    public static final eb.c_2[] delegates;
    public Tag2 appInfo;
    public String versionName;
    /**
     * Read by startDownload: while it is null, every start attempt fails at once with
     * MISSING_CREDENTIALS instead of sending a request.
     */
    public TokenAndPhone credentials;
    public final FileSecureTransportWrapper httpClient;
    public final SessionProvider storage;
    public final FileResolver paths;
    public final SensorSource dispatcher;
    /**
     * Raw list of in-flight FileUpload requests; membership decides whether removeRequest notifies
     * a tracker.
     */
    public final ArrayList activeRequests;
    /**
     * Scope opened in the constructor and closed first by close().
     */
    public final AutoCloseable resource;
    public boolean active;

    static {
        MainItemKind first = new MainItemKind(HttpFileLoader.class, "woperation", "<v#0>", 0);
        ViewModelFactory.factory.getClass();
        delegates = new eb.c_2[]{first, new MainItemKind(HttpFileLoader.class, "woperation", "<v#1>", 0), new MainItemKind(HttpFileLoader.class, "woperation", "<v#2>", 0)};
    }

    public HttpFileLoader(FileSecureTransportWrapper httpClient, ScopeProvider scopeProvider, SessionProvider storage, LocationProvider locationProvider, FileResolver paths) {
        this.httpClient = httpClient;
        this.storage = storage;
        this.paths = paths;
        this.dispatcher = locationProvider.backupLocation();
        this.activeRequests = new ArrayList();
        // The adapter is given this loader, so the opened scope can call back into it.
        this.resource = scopeProvider.openScope(new CallbackAdapter(19, this));
        this.active = true;
    }

    /**
     * Closes pendingCall first and then activeCall, clearing each field after its handle is
     * released; any Throwable is rethrown unchecked, so a failing close leaves that field set and
     * skips the remaining handle.
     */
    public static void releaseRequest(FileUpload request) {
        try {
            AutoCloseable pendingCall = request.pendingCall;
            int interruptedActive = 0;
            if (pendingCall != null) {
                if (pendingCall instanceof AutoCloseable) {
                    pendingCall.close();
                } else if (pendingCall instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) pendingCall;
                    // The shared common pool is never shut down, since other code uses it too.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            int interrupted = 0;
                            // Waits in one-day slices until the executor ends; the first interrupt
                            // forces shutdownNow, and later interrupts just keep waiting.
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (interrupted == 0) {
                                        service.shutdownNow();
                                        interrupted = 1;
                                    }
                                }
                            }
                            if (interrupted != 0) {
                                // Restores the interrupt flag swallowed while waiting, so callers
                                // still see the interruption.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (pendingCall instanceof TypedArray) {
                    ((TypedArray) pendingCall).recycle();
                } else if (pendingCall instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) pendingCall).release();
                } else {
                    if (!(pendingCall instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) pendingCall).release();
                }
            }
            request.pendingCall = null;
            // Cleared even if there was no pending call, so a request can be released more than
            // once without error.
            AutoCloseable activeCall = request.activeCall;
            if (activeCall != null) {
                if (activeCall instanceof AutoCloseable) {
                    activeCall.close();
                } else if (activeCall instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) activeCall;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (interruptedActive == 0) {
                                        service.shutdownNow();
                                        interruptedActive = 1;
                                    }
                                }
                            }
                            if (interruptedActive != 0) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (activeCall instanceof TypedArray) {
                    ((TypedArray) activeCall).recycle();
                } else if (activeCall instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) activeCall).release();
                } else {
                    if (!(activeCall instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) activeCall).release();
                }
            }
            request.activeCall = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final AutoCloseable openDownload(String filePath, boolean resumable, ContinuationDispatcher store, RegistrationCallback tracker) {
        Intrinsics.checkNotNull("filePath", filePath);
        FileUpload request = new FileUpload(filePath, resumable, store, tracker);
        MultiTypeHolder holder = new MultiTypeHolder(request);
        // The callback reaches the request through the holder rather than holding it directly.
        request.callback = new SwitchTask(this, 7, holder);
        UploadStarter starter = new UploadStarter(this, request, 0);
        ImageUtils.collectAsCloseable(this.dispatcher, starter);
        return request;
    }

    /**
     * Closes the scope and then posts the TaskDispatcher; if closing throws, the task is never
     * posted and the Throwable is rethrown unchecked.
     */
    @Override
    public final void close() {
        try {
            AutoCloseable resource = this.resource;
            if (resource instanceof AutoCloseable) {
                resource.close();
            } else if (resource instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) resource;
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        int interrupted = 0;
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (interrupted == 0) {
                                    service.shutdownNow();
                                    interrupted = 1;
                                }
                            }
                        }
                        if (interrupted != 0) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (resource instanceof TypedArray) {
                ((TypedArray) resource).recycle();
            } else if (resource instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) resource).release();
            } else {
                if (!(resource instanceof MediaDrm)) {
                    throw new IllegalArgumentException();
                }
                ((MediaDrm) resource).release();
            }
            TaskDispatcher task = new TaskDispatcher(16, this);
            ImageUtils.collectAsCloseable(this.dispatcher, task);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void setOptions(TokenAndPhone options) {
        SwitchTask task = new SwitchTask(this, 6, options);
        ImageUtils.collectAsCloseable(this.dispatcher, task);
    }

    /**
     * Releases the request's handles even when it is not in the list, but calls the tracker only
     * when the remove succeeds, so a request already removed gets no second result.
     */
    public final void removeRequest(FileUpload request, Result result) {
        releaseRequest(request);
        if (!this.activeRequests.remove(request)) {
            return;
        }
        request.tracker.invoke(result);
    }

    /**
     * Does nothing while a pending call exists, so a repeated start on a request already sending
     * never opens a second transfer.
     */
    public final void startDownload(FileUpload request) {
        try {
            if (request.pendingCall == null) {
                AutoCloseable activeCall = request.activeCall;
                // Start offset used when the on-disk size cannot be read.
                int fallback = 0;
                if (activeCall != null) {
                    if (activeCall instanceof AutoCloseable) {
                        activeCall.close();
                    } else if (activeCall instanceof ExecutorService) {
                        ExecutorService service = (ExecutorService) activeCall;
                        if (service != ForkJoinPool.commonPool()) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                int interrupted = 0;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (interrupted == 0) {
                                            service.shutdownNow();
                                            interrupted = 1;
                                        }
                                    }
                                }
                                if (interrupted != 0) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (activeCall instanceof TypedArray) {
                        ((TypedArray) activeCall).recycle();
                    } else if (activeCall instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) activeCall).release();
                    } else {
                        if (!(activeCall instanceof MediaDrm)) {
                            throw new IllegalArgumentException();
                        }
                        ((MediaDrm) activeCall).release();
                    }
                }
                // Any earlier active call is closed and cleared before a new attempt, even when
                // the attempt then fails for missing credentials.
                request.activeCall = null;
                if (this.credentials == null) {
                    Signature2 signature = new Signature2(CancelReason.MISSING_CREDENTIALS);
                    // Goes through removeRequest, so the tracker sees this failure only if the
                    // request is still listed.
                    removeRequest(request, new Failure(signature));
                    return;
                }
                String url = TypefaceCompatBase.resolveFilePath("https://gateway.service.example:40001", request.filePath);
                Tag2 appInfo = this.appInfo;
                String versionName = this.versionName;
                // LinkedHashMap keeps headers in insertion order: Accept first, then the optional
                // version header, then the range.
                LinkedHashMap map = new LinkedHashMap();
                map.put("Accept", SurfaceHelpersKt.wrapSingle("application/json; version=1.0"));
                // The version header is sent only when both values are set; for a versionName of
                // "1.4" its value is "1.4; " followed by appInfo's string form.
                if (appInfo != null && versionName != null) {
                    map.put("X-Mobile-App-Version", SurfaceHelpersKt.wrapSingle(versionName + "; " + appInfo));
                }
                // The MD5 hex of the full URL names the local file, so every attempt for the same
                // URL writes to the same file, which lets a resumed download continue it.
                String urlDigest = AppUtilsKt.md5Hex(url);
                Path path = this.paths.resolve(urlDigest);
                // For a resumable request, the current file size is the offset: 1500 bytes on disk
                // gives 1500, and a lookup that throws or returns null gives 0, so the download
                // starts from the beginning.
                if (request.resumable) {
                    Long knownSize = null;
                    try {
                        knownSize = FileUtilsKt.fileSize(path);
                    } catch (Throwable e) {
                    }
                    long size = knownSize != null ? knownSize.longValue() : fallback;
                    // The size is wrapped as a single value and passed to putRangeHeader.
                    CommonUtils.putRangeHeader(map, SurfaceHelpersKt.wrapSingle(new f_2(size, null)));
                }
                HttpRequest httpRequest = new HttpRequest("GET", url, AppUtils.copyMapSafely(map), null);
                MultiTypeHolder holder = new MultiTypeHolder(request);
                CryptoEventHandler handler = new CryptoEventHandler(2, holder);
                // A FileLoadProgress event is sent through the handler before the request is
                // started.
                handler.invoke(new FileLoadProgress());
                Ya.t_2 resultHolder = new Ya.t_2();
                // The handler gets resultHolder before the transfer task exists; the task is put
                // into it just below, once startFileRequest returns.
                ResultHandler resultHandler = new ResultHandler(this, resultHolder, path, request, holder, 1);
                TransferTask task = this.httpClient.startFileRequest(httpRequest, null, path, handler, resultHandler);
                resultHolder.j = task;
                // Setting pendingCall marks the request as in flight, which makes later
                // startDownload calls no-ops until releaseRequest clears it.
                request.pendingCall = task;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast is erased at runtime, so any Throwable, checked ones included, leaves
     * unchanged without a throws clause; the RuntimeException return type lets callers write
     * "throw sneakyThrow(...)" to end a path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
