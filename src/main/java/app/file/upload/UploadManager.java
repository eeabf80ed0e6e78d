/*
 * Runs file uploads and downloads through an HTTPRequestDispatcher, with at most two requests
 * active. UploadTaskStep adds tasks to pendingTasks. startNextTask starts the first unstarted one:
 * it gets an executor and an optional credential, builds the HTTP message, wires handlers that
 * reach the task through a MultiTypeHolder, connects, and then calls itself to fill a remaining
 * slot. failTask removes a pending task, logs, releases its request and executor, reports a
 * Failure to its completion and starts the next task. activeRequests, paused and pendingTasks are
 * the state these methods share.
 */
package app.file.upload;

import http.SecureConnectionError;
import Ya.o_2;
import Ya.t_2;
import Ya.u_2;

import app.callbacks2.DispatchLambda;
import app.tasks.DispatchTask;
import app.context.CombineOperation;
import app.core.EventHandler;
import app.data.Failure;
import app.data.LogLevel;
import app.data.SensorSource;
import app.download.DownloadFileWriter;
import app.hash.StringUtils;
import app.installer.MultiTypeHolder;
import app.preview2.PreviewSource;
import app.storage.LocationProvider;
import app.util4.CommonUtils;
import app.util5.AppUtilsKt;
import app.util5.ParcelAndBundleUtils;

import authorization.ui.ImageUtils;

import bridge.CredentialBuilder;
import bridge.ErrorMessages;
import bridge.HttpUtils;

import crypto.x509.CryptoProvider;
import crypto.x509.SessionOpener;

import http2.NetworkError;

import iit.trustssl.connect.http.HTTP;
import iit.trustssl.connect.http.HTTPKt;
import iit.trustssl.connect.http.HTTPRequest;
import iit.trustssl.connect.http.HTTPRequestDispatcher;
import iit.trustssl.connect.http.HTTPRequestImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks3.RequestHandler;
import app.callbacks3.ResponseParser;

import support.tasks.FileUtilsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class UploadManager implements AutoCloseable {
    /**
     * One property reference per place that reads a task back from a MultiTypeHolder: indices 0
     * and 1 are used by FileTaskAction, and index 2 by ProgressReporter.
     */
    public static final eb.c_2[] taskProperties;

    public final CryptoProvider sessionStore;
    /**
     * Passed to performConnect for every request this manager starts.
     */
    public final SessionOpener settings;
    public final HTTPRequestDispatcher dispatcher;
    /**
     * Queue from the LocationProvider's backupLocation; close() and FileTaskAction post their work
     * here.
     */
    public final SensorSource queue;
    /**
     * TransferTask items in the order they were added; startNextTask scans this order to choose
     * what runs next.
     */
    public final ArrayList pendingTasks;
    public final ResponseParser logger;
    /**
     * Replaceable sink; every begin or failure message goes both to logger and to this sink.
     */
    public Function2 logSink;

    /**
     * Requests started and not yet released by failTask; startNextTask starts nothing while this
     * is 2 or more.
     */
    public int activeRequests;
    /**
     * While true, startNextTask returns without starting anything.
     */
    public boolean paused;

    static {
        o_2 first = new o_2(UploadManager.class, "wtask", "<v#0>", 0);
        u_2.a.getClass();
        taskProperties = new eb.c_2[]{first, new o_2(UploadManager.class, "wtask", "<v#1>", 0), new o_2(UploadManager.class, "wtask", "<v#2>", 0)};
    }

    public UploadManager(LocationProvider driveProtocol, CryptoProvider sessionStore, SessionOpener settings) {
        this.sessionStore = sessionStore;
        this.settings = settings;
        // The dispatcher's default timeout (10 seconds).
        DispatchLambda serialQueue = new DispatchLambda(0, driveProtocol, LocationProvider.class, "getSerialQueue", "getSerialQueue()Liit/trustlib/kotlin/DispatchQueue;", 0, 22);
        // The supplier calls getSerialQueue each time the dispatcher asks for a queue, instead of
        // fixing one queue at construction.
        this.dispatcher = new HTTPRequestDispatcher(10.0, () -> (app.data.SensorSource) serialQueue.a());
        this.queue = driveProtocol.backupLocation();
        this.pendingTasks = new ArrayList();
        this.logger = new ResponseParser(27);
        this.logSink = new CombineOperation(25);
    }

    /**
     * Cancels the connect of any live request and then disposes of the task's executor. Both
     * fields are cleared, so the task reads as unstarted again.
     */
    public static void releaseTask(TransferTask task) {
        HTTPRequest request = task.request;
        if (request != null) {
            request.cancelConnect();
        }
        task.request = null;

        PreviewSource executor = task.executor;
        if (executor != null) {
            // AutoCloseable executors are just closed; any other executor must be an
            // ExecutorService, or an IllegalArgumentException is thrown.
            if (executor instanceof AutoCloseable) {
                executor.close();
            } else {
                if (!((Object) executor instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService service = (ExecutorService) (Object) executor;
                // The shared common pool is never shut down here.
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        boolean interrupted = false;

                        // Wait for termination; on the first interrupt force a shutdown and remember it
                        while (!terminated) {
                            try {
                                // Waits in one-day steps until the service reports that it has
                                // terminated.
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    service.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }

                        if (interrupted) {
                            // The interrupt status is restored after waiting, so callers still see
                            // that an interrupt happened.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }

        task.executor = null;
    }

    @Override
    public final void close() {
        // Closing is posted to the queue as DispatchTask kind 9 rather than done directly in
        // close().
        DispatchTask task = new DispatchTask(9, this);
        ImageUtils.collectAsCloseable(this.queue, task);
    }

    public final void failTask(TransferTask task, NetworkError error) {
        // A task that is not pending is ignored, so failing the same task twice has no second
        // effect.
        if (!this.pendingTasks.remove(task)) {
            return;
        }

        // The task's URL is formatted into the message; logSink gets it at INFO and then the
        // error's description at ERROR.
        String message = String.format(ErrorMessages.withEmojiPrefix("File loading failed (%s)"), Arrays.copyOf(new Object[]{task.input.url}, 1));
        this.logger.h(message);
        this.logSink.invoke(LogLevel.INFO, message);
        this.logSink.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(error));

        // The count must be lowered before releaseTask, because releaseTask sets request to null
        // and a later check would never match.
        if (task.request != null) {
            this.activeRequests--;
        }

        releaseTask(task);

        Failure failure = new Failure(error);
        // Completion receives the error wrapped in a Failure, and then startNextTask tries to fill
        // the freed slot.
        task.completion.invoke(failure);

        this.startNextTask();
    }

    public final void startNextTask() {
        try {
            // At most two requests run at the same time
            if (!this.paused && this.activeRequests < 2) {
                TransferTask task = null;
                // Picks the first pending task with no request; started tasks stay in the list and
                // are skipped.
                for (Object item : this.pendingTasks) {
                    TransferTask candidate = (TransferTask) item;
                    if (candidate.request == null) {
                        task = candidate;
                        break;
                    }
                }

                if (task == null) {
                    return;
                }

                String url = task.input.url;
                String beginMessage = String.format(ErrorMessages.withEmojiPrefix("File loading begin (%s)"), Arrays.copyOf(new Object[]{url}, 1));
                this.logger.h(beginMessage);
                this.logSink.invoke(LogLevel.INFO, beginMessage);

                CryptoProvider currentStore = this.sessionStore;
                // The certificate store becomes the task's executor; without one the task fails
                // with SecureConnectionError before any request exists, so activeRequests is not
                // changed.
                PreviewSource executor = currentStore.getCertificateStore();
                LogLevel errorLevel = LogLevel.ERROR;
                if (executor == null) {
                    String errorMessage = ParcelAndBundleUtils.describeValue(ErrorMessages.withEmojiPrefix("Не удалось получить CryptoSession"));
                    this.logSink.invoke(errorLevel, errorMessage);
                    this.failTask(task, SecureConnectionError.INSTANCE);
                    return;
                }

                // Stored before the credential check, so releaseTask inside failTask also disposes
                // of it if the credential cannot be built.
                task.executor = executor;

                SecureTransportCredentials credentials = task.credentials;
                HTTPRequest.Credential credential;
                // Tasks without credentials connect with a null credential.
                if (credentials != null) {
                    credential = CredentialBuilder.createCredential(currentStore, credentials);
                    if (credential == null) {
                        String errorMessage = ParcelAndBundleUtils.describeValue(ErrorMessages.withEmojiPrefix("Не удалось получить Credentials"));
                        this.logSink.invoke(errorLevel, errorMessage);
                        this.failTask(task, SecureConnectionError.INSTANCE);
                        return;
                    }
                } else {
                    credential = null;
                }

                // Handlers reach the task only through this holder, which the completion handler
                // and both progress adapters read back.
                MultiTypeHolder wtask = new MultiTypeHolder(task);
                Map headers = task.input.headers;
                String method = task.input.method;
                Path file = task.file;
                kotlin.jvm.functions.Function1 bodyHandler;
                HTTP.RequestMessage message;
                EventHandler uploadProgress;
                HTTPRequest.Address address;
                ProgressReporter downloadProgress;
                // Uploads send a slice of the file as the body and parse the response; downloads
                // send no body and pass the response to a file writer.
                if (task.isUpload) {
                    Intrinsics.checkNotNullParameter(file, "file");
                    Ia.j_2 urlParts = HttpUtils.parseUrl(url);
                    String host = (String) urlParts.j;
                    String port = (String) urlParts.k;
                    String path = (String) urlParts.l;
                    address = new HTTPRequest.Address(host, port);
                    HTTP.RequestLine requestLine = new HTTP.RequestLine(method, path, "HTTP/1.1");
                    ArrayList headerList = HttpUtils.toHeaderList(headers);
                    headerList.add(new HTTP.Header("Host", StringUtils.join(host, ":", port)));
                    StandardOpenOption[] openOptions = FileUtilsKt.DEFAULT_WRITE_OPTIONS;
                    int fileSize;
                    try {
                        fileSize = (int) Files.size(file);
                    } catch (java.io.IOException e) {
                        // A missing or unreadable file fails the task, which releases the executor
                        // set above and runs its completion.
                        this.failTask(task, http2.FileFailure.INSTANCE);
                        return;
                    }

                    // The part to send comes from the Content-Range header, else the whole file
                    List rangeValues = (List) headers.get("Content-Range");
                    String rangeValue;
                    http.ContentRange contentRange;
                    // Only the first Content-Range value and the first range in it are used.
                    if (rangeValues != null && (rangeValue = (String) Ja.l_2.t(rangeValues)) != null) {
                        contentRange = CommonUtils.parseByteRangeHeader(rangeValue);
                    } else {
                        contentRange = null;
                    }

                    List ranges;
                    kotlin.Pair firstRange;
                    if (contentRange != null && (ranges = contentRange.ranges) != null) {
                        firstRange = (kotlin.Pair) Ja.l_2.t(ranges);
                    } else {
                        firstRange = null;
                    }

                    Integer start;
                    int uploadStart;
                    if (firstRange != null && (start = (Integer) firstRange.getFirst()) != null) {
                        uploadStart = start;
                    } else {
                        // Without a range start, the upload begins at byte 0.
                        uploadStart = 0;
                    }

                    Number end;
                    int uploadEnd;
                    if (firstRange != null && (end = (Integer) firstRange.getSecond()) != null) {
                        // Header range ends are inclusive, so 1 is added for an exclusive end; for
                        // example, bytes 100-199 give start 100 and end 200.
                        uploadEnd = end.intValue() + 1;
                    } else {
                        Integer totalSize;
                        if (contentRange != null) {
                            totalSize = contentRange.total;
                        } else {
                            totalSize = null;
                        }
                        // Without an explicit end, the range's total is used, and failing that the
                        // file size.
                        uploadEnd = totalSize != null ? totalSize.intValue() : fileSize;
                    }

                    // The end is capped at the file size; for example, a 150-byte file with range
                    // 100-199 sends bytes 100 to 149 with Content-Length 50.
                    int rangeEnd = Integer.min(uploadEnd, fileSize);
                    headerList.add(HTTPKt.headerContentLength(HTTP.INSTANCE, rangeEnd - uploadStart));
                    HTTP.RequestHeader requestHeader = new HTTP.RequestHeader(requestLine, Ja.l_2.M(headerList));
                    // until makes the half-open range from uploadStart to rangeEnd, matching the
                    // Content-Length set above.
                    HTTP.RequestBody.SourceFile body = new HTTP.RequestBody.SourceFile(file, kotlin.ranges.RangesKt.until(uploadStart, rangeEnd));
                    message = new HTTP.RequestMessage(requestHeader, body);
                    ResponseParser responseHandler = new ResponseParser(28);
                    // Uploads report progress through EventHandler kind 1 and have no download
                    // reporter.
                    uploadProgress = new EventHandler(1, wtask);
                    bodyHandler = responseHandler;
                    downloadProgress = null;
                } else {
                    Ia.j_2 urlParts = HttpUtils.parseUrl(url);
                    String host = (String) urlParts.j;
                    String port = (String) urlParts.k;
                    String path = (String) urlParts.l;
                    address = new HTTPRequest.Address(host, port);
                    HTTP.RequestLine requestLine = new HTTP.RequestLine(method, path, "HTTP/1.1");
                    ArrayList headerList = HttpUtils.toHeaderList(headers);
                    headerList.add(new HTTP.Header("Host", StringUtils.join(host, ":", port)));

                    // A download resumes from the start of the requested range
                    ArrayList ranges = CommonUtils.parseRangeHeader(headers);
                    kotlin.Pair firstRange;
                    Integer start;
                    int offset;
                    if (ranges != null && (firstRange = (kotlin.Pair) Ja.l_2.t(ranges)) != null && (start = (Integer) firstRange.getFirst()) != null) {
                        offset = start;
                    } else {
                        offset = 0;
                    }

                    HTTP.RequestHeader requestHeader = new HTTP.RequestHeader(requestLine, Ja.l_2.M(headerList));
                    message = new HTTP.RequestMessage(requestHeader, null);
                    DownloadFileWriter writer = new DownloadFileWriter(file, offset, task.input, 9);
                    downloadProgress = new ProgressReporter(offset, wtask);
                    bodyHandler = writer;
                    uploadProgress = null;
                }

                // requestRef is filled in after makeRequest returns, so the completion handler,
                // built before the request exists, can still reach it.
                t_2 requestRef = new t_2();
                RequestHandler completion = new RequestHandler(this, requestRef, wtask, 16);
                // Exactly one of the two progress arguments is non-null, depending on the transfer
                // direction.
                HTTPRequest request = this.dispatcher.makeRequest(message, bodyHandler, (kotlin.jvm.functions.Function2) uploadProgress, (kotlin.jvm.functions.Function2) downloadProgress, (kotlin.jvm.functions.Function1) completion);
                requestRef.j = request;
                // Setting request marks the task as started, so the recursive pass below skips it.
                task.request = request;

                // Counted before connecting, so the recursive call already sees this slot as
                // taken.
                this.activeRequests++;

                SessionOpener settings = this.settings;
                ((HTTPRequestImpl) request).performConnect(address, credential, settings);

                // The recursion ends once two requests are active, the manager is paused or no
                // unstarted task remains.
                this.startNextTask();
            }
        } catch (Throwable thrown) {
            // Checked exceptions pass through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
