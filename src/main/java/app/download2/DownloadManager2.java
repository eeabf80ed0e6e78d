/*
 * Coordinates file downloads over an HTTP client. The public calls setCertificate, setCredentials,
 * openDownload and close do not act inline: they wrap their work in task objects and queue them on
 * the dispatcher. startRequest does the real work for one FileSession. It drops any pending
 * delayed task, checks that installation and credentials are set, builds a GET request with
 * version, installation and optional Range headers, and starts a transfer into a file named by the
 * MD5 hex of the URL. Each session has two slots: firstResource holds the running transfer and
 * secondResource holds the delayed task from scheduleDelayed. completeTask releases both slots and
 * notifies the listener only if the session was still in activeDownloads.
 */
package app.download2;

import app.auth.AuthCallbacks;
import app.auth5.RegistrationCallback;
import app.cache.ResourceReleaseTask;
import app.callbacks.CallbackAdapter;
import app.chain.ContinuationDispatcher;
import app.common.util.AppUtils;
import app.coroutine.ResultHolder;
import app.crypto3.CryptoEventHandler;
import app.crypto4.FileSecureTransportWrapper;
import app.data.Waiting;
import app.data.FileLoadProgress;
import app.data.Failure;
import app.data.Result;
import app.data.SensorSource;
import app.data.Tag2;
import app.dispatch.TypefaceCompatBase;
import app.file.upload.TransferTask;
import app.identification2.TaskDispatcher;
import app.installer.MultiTypeHolder;
import app.job.StateMachine;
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
import android.app.Certificate2;
import android.app.Credentials;
import request.Callback;
import support.tasks.FileUtilsKt;
import util.DownloadClientContract;
import util.Signature2;
import util.ProviderSlot;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadManager2 implements DownloadClientContract, ProviderSlot {
    public static final eb.c_2[] PROPERTIES = {new Ya.o_2(DownloadManager2.class, "woperation", "<v#0>", 0), new Ya.o_2(DownloadManager2.class, "woperation", "<v#1>", 0), new Ya.o_2(DownloadManager2.class ,"woperation", "<v#2>", 0)};
    public final FileSecureTransportWrapper httpClient;
    /**
     * Every task this class creates is queued here. It is obtained once from
     * locations.backupLocation() in the constructor.
     */
    public final SensorSource dispatcher;
    public final SessionProvider pathResolver;
    public final FileResolver fileSystem;
    /**
     * Sessions still awaiting a result. completeTask uses the outcome of removing a session from
     * this list to decide whether its listener is called.
     */
    public final ArrayList activeDownloads;
    /**
     * Read by startRequest: while it is null, every started session fails with a CANCELLED reason.
     * Its installation string also feeds the Installation-Id header.
     */
    public Credentials installation;
    /**
     * appName and appVersion are sent together in X-Mobile-App-Version, and only when both are
     * non-null.
     */
    public String appName;
    public Tag2 appVersion;
    /**
     * Opened from the scope during construction and released in close.
     */
    public final AutoCloseable workHandle;
    public Callback completionCallback;
    public boolean running;
    /**
     * Passed to startFileRequest. While it is null, startRequest leaves sessions waiting instead
     * of failing them.
     */
    public Certificate2 credentials;

    /**
     * Opens the work scope with a CallbackAdapter bound to this instance, so the scope is live as
     * soon as construction returns; running starts as true.
     */
    public DownloadManager2(FileSecureTransportWrapper httpClient, ScopeProvider scope, SessionProvider pathResolver, LocationProvider locations, FileResolver fileSystem) {
        this.httpClient = httpClient;
        this.pathResolver = pathResolver;
        this.fileSystem = fileSystem;
        this.dispatcher = locations.backupLocation();
        activeDownloads = new ArrayList();
        workHandle = scope.openScope(new CallbackAdapter(16, this));
        completionCallback = new AuthCallbacks(26);
        running = true;
    }

    @Override
    public void setCertificate(Certificate2 credentials) {
        // The certificate is not stored here. It goes into a SwitchTask of kind 0 queued on the
        // dispatcher, so the change takes effect only when that task runs.
        SwitchTask task = new SwitchTask(this, 0, credentials);
        ImageUtils.collectAsCloseable(dispatcher, task);
    }

    @Override
    public AutoCloseable openDownload(String filePath, boolean readOnly, ContinuationDispatcher continuation, RegistrationCallback listener) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        FileSession session = new FileSession(filePath, readOnly, continuation, listener);
        MultiTypeHolder holder = new MultiTypeHolder(session);
        ResourceReleaseTask task = new ResourceReleaseTask(this, 28, holder);
        // Set before the store is queued, so the returned session already carries its cancel
        // handle.
        session.cancelHandle = task;

        RequestBodyStore store = new RequestBodyStore(this, session, 0);

        ImageUtils.collectAsCloseable(dispatcher, store);
        return session;
    }

    @Override
    public void close() {
        try {
            AutoCloseable workHandle = this.workHandle;
            // Release the handle according to its concrete type
            if (workHandle instanceof AutoCloseable) {
                workHandle.close();
            } else if (workHandle instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) workHandle;
                // The shared common pool is left running. A private executor is shut down and then
                // awaited in one-day slices until it terminates.
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                // Only the first interrupt escalates to shutdownNow and waiting
                                // continues. The thread's interrupt flag is restored once the
                                // executor has terminated.
                                if (!interrupted) {
                                    service.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (workHandle instanceof TypedArray) {
                ((TypedArray) workHandle).recycle();
            } else if (workHandle instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) workHandle).release();
            } else {
                if (!(workHandle instanceof MediaDrm)) {
                    // A handle of no listed type ends in IllegalArgumentException. This includes
                    // null, which fails every instanceof test.
                    throw new IllegalArgumentException();
                }
                ((MediaDrm) workHandle).release();
            }
            TaskDispatcher task = new TaskDispatcher(14, this);
            ImageUtils.collectAsCloseable(dispatcher, task);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Resources are released whether or not the listener fires. Removal gates the notification: a
     * repeated call for the same session finds it gone and does not notify the listener again.
     */
    public final void completeTask(FileSession session, Result result) {
        closeResource(session);
        if (!activeDownloads.remove(session)) {
            return;
        }
        session.listener.invoke(result);
    }

    /**
     * Releases firstResource, then secondResource, clearing each slot after its release; null
     * slots are skipped. If a release throws, its slot stays set, later steps are skipped and the
     * throwable propagates unchanged.
     */
    public static void closeResource(FileSession session) {
        try {
            AutoCloseable firstResource = session.firstResource;
            if (firstResource != null) {
                if (firstResource instanceof AutoCloseable) {
                    firstResource.close();
                } else if (firstResource instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) firstResource;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (firstResource instanceof TypedArray) {
                    ((TypedArray) firstResource).recycle();
                } else if (firstResource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) firstResource).release();
                } else {
                    if (!(firstResource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) firstResource).release();
                }
            }
            // Clearing the slot lets a later startRequest begin a new transfer, since that method
            // returns early while firstResource is set.
            session.firstResource = null;
            AutoCloseable secondResource = session.secondResource;
            if (secondResource != null) {
                if (secondResource instanceof AutoCloseable) {
                    secondResource.close();
                } else if (secondResource instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) secondResource;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (secondResource instanceof TypedArray) {
                    ((TypedArray) secondResource).recycle();
                } else if (secondResource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) secondResource).release();
                } else {
                    if (!(secondResource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) secondResource).release();
                }
            }
            session.secondResource = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setCredentials(Credentials installation) {
        // Same pattern as setCertificate, with a SwitchTask of kind 1 carrying the installation.
        SwitchTask task = new SwitchTask(this, 1, installation);
        ImageUtils.collectAsCloseable(dispatcher, task);
    }

    /**
     * Runs one request attempt for a session, and the order matters. An active transfer ends the
     * call first. Next, any pending delayed task in secondResource is released and cleared. Only
     * then are installation and credentials checked.
     */
    public final void startRequest(FileSession session) {
        try {
            // A transfer already in firstResource means an attempt is in flight, so repeated calls
            // do nothing.
            if (session.firstResource != null) {
                return;
            }

            AutoCloseable secondResource = session.secondResource;
            if (secondResource != null) {
                if (secondResource instanceof AutoCloseable) {
                    secondResource.close();
                } else if (secondResource instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) secondResource;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (secondResource instanceof TypedArray) {
                    ((TypedArray) secondResource).recycle();
                } else if (secondResource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) secondResource).release();
                } else {
                    if (!(secondResource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) secondResource).release();
                }
            }
            session.secondResource = null;

            String installationId;
            // With no installation the session ends at once. completeTask releases its slots,
            // removes it and hands the listener a Failure wrapping CancelReason.CANCELLED.
            if (installation == null) {
                CancelReason error = CancelReason.CANCELLED;
                Signature2 errorWrapper = new Signature2(error);
                Result result = new Failure(errorWrapper);
                completeTask(session, result);
                return;
            }

            Certificate2 currentCredentials = credentials;
            // Without credentials the session only gets Waiting through lockHandle. It is not
            // removed from activeDownloads.
            if (currentCredentials == null) {
                session.lockHandle.invoke(Waiting.INSTANCE);
                return;
            }

            String endpoint = "https://files.example:40002";
            // The session's filePath is resolved against the fixed endpoint. The resulting URL is
            // both the request target and the key for the local file name.
            String url = TypefaceCompatBase.resolveFilePath(endpoint, session.filePath);
            Tag2 version = appVersion;
            Credentials installation = this.installation;
            String appName = this.appName;
            LinkedHashMap headers = new LinkedHashMap();
            String jsonVersion = "application/json; version=1.0";
            headers.put("Accept", SurfaceHelpersKt.wrapSingle(jsonVersion));

            // For appName "Files" and a version printing as "3.2", the header value is "Files;
            // 3.2".
            if (version != null && appName != null) {
                String versionString = appName + "; " + version;
                headers.put("X-Mobile-App-Version", SurfaceHelpersKt.wrapSingle(versionString));
            }

            if (installation != null) {
                installationId = installation.installation;
            } else {
                installationId = null;
            }
            // An empty installation id counts as missing, so no Installation-Id header is sent.
            if (installationId != null) {
                if (installationId.length() <= 0) {
                    installationId = null;
                }
                if (installationId != null) {
                    headers.put("Installation-Id", SurfaceHelpersKt.wrapSingle(installationId));
                }
            }

            // Naming the file by the MD5 hex of the URL maps each URL to one stable file, which
            // lets a later attempt resume from that file's size.
            String hashedUrl = AppUtilsKt.md5Hex(url);
            Path path = fileSystem.resolve(hashedUrl);

            if (session.readOnly) {
                // Resume from the size of the already stored file, if any
                Long initialSize = null;
                // Any failure reading the size, such as a file that does not exist yet, is
                // swallowed and gives offset 0.
                try {
                    initialSize = FileUtilsKt.fileSize(path);
                } catch (Throwable throwable) {
                }

                long startOffset;
                if (initialSize != null) {
                    startOffset = initialSize.longValue();
                } else {
                    startOffset = 0;
                }
                // The offset and a null end form the single range passed to putRangeHeader. A
                // stored 1500-byte file gives 1500 and a missing file gives 0. Only readOnly
                // sessions get this header.
                Ia.f_2 range = new Ia.f_2(startOffset, null);
                List ranges = SurfaceHelpersKt.wrapSingle(range);
                CommonUtils.putRangeHeader(headers, ranges);
            }

            String method = "GET";
            // The headers are copied into the request, and the body is null.
            HttpRequest request = new HttpRequest(method, url, AppUtils.copyMapSafely(headers), null);
            MultiTypeHolder holder = new MultiTypeHolder(session);
            CryptoEventHandler handler = new CryptoEventHandler(1, holder);
            FileLoadProgress progress = new FileLoadProgress();
            // The progress handler receives an initial FileLoadProgress before the transfer
            // starts.
            handler.invoke(progress);

            Ya.t_2 resultHolder = new Ya.t_2();
            // The holder passed to ResultHandler is filled with the transfer only after
            // startFileRequest returns, since the transfer does not exist before then.
            ResultHandler resultHandler = new ResultHandler(this, resultHolder, path, session, holder, 0);
            TransferTask transfer = httpClient.startFileRequest(request, credentials, path, handler, resultHandler);

            resultHolder.j = transfer;
            // Storing the transfer makes later startRequest calls return early and lets
            // closeResource release it.
            session.firstResource = transfer;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Replaces any pending delayed task with a new StateMachine queued with a 5.0 delay. If
     * closing the old task throws, the throwable propagates and secondResource keeps the old task.
     */
    public final void scheduleDelayed(FileSession session) {
        if (session.firstResource == null) {
            AutoCloseable secondResource = session.secondResource;
        }
        AutoCloseable previous = session.secondResource;
        if (previous != null) {
            try {
                previous.close();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
            session.secondResource = null;
        }

        MultiTypeHolder holder = new MultiTypeHolder(session);
        ResultHolder resultHolder = new ResultHolder();
        StateMachine machine = new StateMachine(resultHolder, this, session, holder, 5);
        double delaySeconds = 5.0;

        AutoCloseable future = ImageUtils.collectAsCloseableWithDelay(dispatcher, delaySeconds, machine);
        // The state machine's holder and the session slot both receive the scheduled handle after
        // scheduling, so startRequest or closeResource can release it later.
        resultHolder.value = future;
        session.secondResource = future;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
