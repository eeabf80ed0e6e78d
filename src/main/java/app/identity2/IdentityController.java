/*
 * Resolves X.509 certificates and CRLs for lists of candidate urls, first from a file cache and
 * then by download. requestX509 and requestX509Crl build an IdentityRequest whose worker parses
 * bytes through the crypto accessor, then hand a LoadRequestAction to dispatcher. loadFromCache
 * then either completes the request at once or queues it in activeRequests and calls
 * startPendingLoads, which opens a load through DownloadManager2 only for requests with none of
 * their urls already loading. removeRequest closes loads once no request still lists their url,
 * and close cancels all requests before releasing the held resources.
 */
package app.identity2;

import app.data.LogLevel;
import app.data.SensorSource;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import Ya.o_2;

import app.download3.FileDownloadQueue;
import app.filecache.FileCache;
import app.storage.FileResolver;
import app.storage.LocationProvider;
import app.storage.ResourceProvider;
import app.storage.ScopeProvider;
import app.crypto4.CryptoControllerWrapper;
import app.auth.flow.FunctionRef;
import app.installer.MultiTypeHolder;
import app.auth5.RegistrationCallback;
import app.cache.ResourceReleaseTask;
import app.util5.AppUtilsKt;
import app.util5.ParcelAndBundleUtils;
import authorization.ui.ImageUtils;
import crl.cache.ResultMapper;
import support.tasks.FileUtilsKt;

import iit.trustssl.x509.X509Util_X509CRLKt;
import iit.trustssl.x509.X509Util_X509Kt;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

public final class IdentityController implements AutoCloseable {
    /**
     * Cached files are keyed by the md5 hex of their url, as loadFromCache shows.
     */
    public final FileCache storage;
    public final CryptoControllerWrapper accessor;
    /**
     * Receives a LogLevel and a message. It is public and not final, so callers may replace the
     * default set in the constructor.
     */
    public Function2 logger;
    public final SensorSource dispatcher;
    /**
     * Requests waiting for a download, in arrival order. In this class only loadFromCache adds to
     * the list and only removeRequest removes from it.
     */
    public final ArrayList activeRequests;
    /**
     * LoadEntry objects for downloads in progress. isLoading searches them by url and
     * removeRequest prunes them.
     */
    public final ArrayList loads;
    public final DownloadManager2 downloads;
    public final AutoCloseable resource;
    /**
     * Descriptors that RemoveRequestAction passes to MultiTypeHolder.getReferenceValue: index 0
     * for X.509 requests and index 1 for CRL requests.
     */
    public static final eb.c_2[] properties;

    static {
        o_2 firstTask = new o_2(IdentityController.class, "wtask", "<v#0>", 0);
        properties = new eb.c_2[]{firstTask, new o_2(IdentityController.class, "wtask", "<v#1>", 0), new o_2(IdentityController.class, "wload", "<v#2>", 0)};
    }

    public IdentityController(ScopeProvider connectivityTracker, FileCache storage, FileDownloadQueue downloadQueue, ResourceProvider resourceProvider, LocationProvider locationProvider, FileResolver fileResolver, CryptoControllerWrapper accessor) {
        Intrinsics.checkNotNullParameter(connectivityTracker, "connectivityTracker");
        this.storage = storage;
        this.accessor = accessor;
        this.dispatcher = locationProvider.backupLocation();
        this.activeRequests = new ArrayList<>();
        this.loads = new ArrayList<>();
        // The download manager shares the connectivity tracker, location provider and file
        // resolver given here.
        this.downloads = new DownloadManager2(connectivityTracker, downloadQueue, locationProvider, fileResolver);
        // Registers a ConnectivityListener in mode 0, so a false value schedules stale-file
        // eviction. The returned handle is released in close.
        this.resource = resourceProvider.acquire(new ConnectivityListener(this, 0));
        this.logger = new app.context.CombineOperation(8);
    }

    @Override
    public final void close() throws Exception {
        // The shutdown task is handed to dispatcher first. It removes each active request and
        // completes it with null.
        GroupShutdownTask shutdownTask = new GroupShutdownTask(this, 0);
        ImageUtils.collectAsCloseable(this.dispatcher, shutdownTask);
        // Each resource is released in the way its kind requires
        AutoCloseable resource = this.resource;
        boolean storageInterrupted = false;
        // resource is typed AutoCloseable, so any non-null value is closed here. A null value ends
        // in IllegalArgumentException.
        if (resource instanceof AutoCloseable) {
            resource.close();
        } else if (resource instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) resource;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    // Waits in one-day slices. The first interrupt escalates to shutdownNow, and
                    // the interrupt status is restored afterwards.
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
        // A storage that is AutoCloseable is closed here. Any other kind must be an
        // ExecutorService, or close fails with IllegalArgumentException.
        FileCache storage = this.storage;
        if (storage instanceof AutoCloseable) {
            ((AutoCloseable) (Object) storage).close();
        } else {
            if (!((Object) storage instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService service = (ExecutorService) (Object) storage;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!storageInterrupted) {
                                service.shutdownNow();
                                storageInterrupted = true;
                            }
                        }
                    }
                    if (storageInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        // The download manager is closed last. It releases its own scope and queues its own
        // cleanup task.
        this.downloads.close();
    }

    /**
     * Removes one request and completes it with null. A request that is not active, including one
     * already removed, returns at once without calling completion. Afterwards, loads whose url no
     * remaining request lists are closed and dropped. Example: with R1 on [a] and R2 on [a, b],
     * removing R2 closes the load for b and keeps the load for a for R1.
     */
    public final void removeRequest(IdentityRequest request) {
        if (!this.activeRequests.remove(request)) {
            return;
        }

        request.completion.invoke(null);
        CollectionsKt.removeAll((java.util.List) this.loads, (kotlin.jvm.functions.Function1) new ConnectivityListener(this, 1));
    }

    /**
     * Starts an X.509 lookup over identityUrls, which are tried in list order against the cache.
     * The returned request can be closed to cancel it, which runs removeRequest.
     */
    public final IdentityRequest requestX509(List identityUrls, Function1 completion) {
        Intrinsics.checkNotNullParameter(identityUrls, "identityUrls");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The worker turns cached or downloaded bytes into an X.509 object through accessor, and
        // ResultMapper is given the caller's completion.
        IdentityRequest request = new IdentityRequest(new FunctionRef(1, this.accessor, X509Util_X509Kt.class, "createX509", "createX509(Liit/trustlib/ssl/X509DispatcherAccess;[B)Liit/trustlib/ssl/X509;", 1, 23), identityUrls, new ResultMapper(2, completion));
        MultiTypeHolder holder = new MultiTypeHolder(request);
        // The holder lets RemoveRequestAction reach the request later, and it is read back with
        // properties[0].
        request.cancelAction = new RemoveRequestAction(holder, this, 0);
        LoadRequestAction loadAction = new LoadRequestAction(this, request, 0);
        // The cache lookup does not run here; it is handed to dispatcher.
        ImageUtils.collectAsCloseable(this.dispatcher, loadAction);
        return request;
    }

    /**
     * Same flow as requestX509, but the worker yields an X.509 CRL and the cancel action reads the
     * holder with properties[1].
     */
    public final IdentityRequest requestX509Crl(List identityUrls, Function1 completion) {
        Intrinsics.checkNotNullParameter(identityUrls, "identityUrls");
        Intrinsics.checkNotNullParameter(completion, "completion");
        IdentityRequest request = new IdentityRequest(new FunctionRef(1, this.accessor, X509Util_X509CRLKt.class, "createX509CRL", "createX509CRL(Liit/trustlib/ssl/X509DispatcherAccess;[B)Liit/trustlib/ssl/X509CRL;", 1, 24), identityUrls, new ResultMapper(1, completion));
        MultiTypeHolder holder = new MultiTypeHolder(request);
        request.cancelAction = new RemoveRequestAction(holder, this, 1);
        LoadRequestAction loadAction = new LoadRequestAction(this, request, 1);
        ImageUtils.collectAsCloseable(this.dispatcher, loadAction);
        return request;
    }

    /**
     * Gives a new load to each active request that has none running. For every request it looks
     * for the first of its identityUrls already present in loads, and if one is found the request
     * is left alone. Example: a request on [a, b] while loads holds b gives index 1, so no load is
     * added.
     */
    public final void startPendingLoads() {
        ArrayList requests = this.activeRequests;
        int size = requests.size();
        int i = 0;
        while (i < size) {
            Object item = requests.get(i);
            i++;
            IdentityRequest request = (IdentityRequest) item;
            Iterator iterator = ((Iterable) (Collection) request.identityUrls).iterator();
            int index = 0;
            Integer loadingIndex;
            while (true) {
                boolean hasNext = iterator.hasNext();
                loadingIndex = null;
                if (!hasNext) {
                    index = -1;
                    break;
                }

                Object url = iterator.next();
                // Guards against the int index overflowing on an extremely long url list.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                if (this.isLoading((String) url)) {
                    break;
                }

                index++;
            }

            Integer boxedIndex = index;
            if (index >= 0) {
                loadingIndex = boxedIndex;
            }

            // Only a request with none of its urls loading gets a new load
            if (loadingIndex == null) {
                // A null from Ja.l_2.u leaves the request with no load on this pass.
                String url = (String) Ja.l_2.u(request.pendingUrls);
                if (url != null) {
                    this.isLoading(url);
                    // The entry joins loads before the download starts, so isLoading sees its url
                    // at once. entry.loading is filled in only after the start task is handed
                    // over.
                    LoadEntry entry = new LoadEntry(url);
                    this.loads.add(entry);
                    MultiTypeHolder entryHolder = new MultiTypeHolder(entry);
                    RegistrationCallback callback = new RegistrationCallback(this, url, (Function1) request.worker, entryHolder);
                    DownloadManager2 downloads = this.downloads;
                    LoadHandle handle = new LoadHandle(url, callback);
                    MultiTypeHolder handleHolder = new MultiTypeHolder(handle);
                    // The handle's cancel callback reaches the download manager through a holder
                    // for the handle itself.
                    handle.cancelCallback = new ResourceReleaseTask(handleHolder, downloads);
                    LoadStartTask startTask = new LoadStartTask(downloads, handle, 0);
                    // The start task goes to the download manager's dispatcher, where it registers
                    // the handle in that manager's loads and then starts the download.
                    ImageUtils.collectAsCloseable(downloads.dispatcher, startTask);
                    entry.loading = handle;
                }
            }
        }
    }

    /**
     * True when some entry in loads has exactly this url. An empty list gives false.
     */
    public final boolean isLoading(String url) {
        ArrayList loads = this.loads;
        int size = loads.size();
        int index = 0;
        int i = 0;
        while (true) {
            if (i >= size) {
                index = -1;
                break;
            }

            Object load = loads.get(i);
            i++;
            if (((LoadEntry) load).url.equals(url)) {
                break;
            }

            index++;
        }

        return index >= 0;
    }

    /**
     * Tries the cache first. An empty url list completes with null at once, and the request is not
     * kept. Otherwise each url is tried in order, and the first cached file the worker parses
     * completes the request. Example: with [a, b], a not cached and b parsing, completion receives
     * b's object and the request never becomes active. When none parse, every url goes into
     * pendingUrls, the request joins activeRequests and loads are started.
     */
    public final void loadFromCache(IdentityRequest request) {
        ArrayList requests = this.activeRequests;
        requests.contains(request);
        List urls = request.identityUrls;
        boolean empty = urls.isEmpty();
        Function1 completion = request.completion;
        Object cached = null;
        if (empty) {
            completion.invoke(null);
            return;
        }

        for (String url : (List<String>) urls) {
            // The cache key is the md5 hex of the url, and a null path from touchFile is treated
            // as nothing cached for it.
            String key = AppUtilsKt.md5Hex(url);
            FileCache storage = this.storage;
            Path path = storage.touchFile(key);
            Object value;
            if (path != null) {
                byte[] bytes = null;
                try {
                    bytes = FileUtilsKt.readBytes(path);
                } catch (Throwable ignored) {
                }

                // A file that cannot be read is deleted, any failure to delete is ignored, and the
                // url counts as not cached.
                if (bytes == null) {
                    try {
                        storage.deleteFile(AppUtilsKt.md5Hex(url));
                    } catch (Throwable ignored) {
                    }
                    value = null;
                } else {
                    value = ((Function1) request.worker).invoke(bytes);
                    if (value != null) {
                        // A cache hit is logged at DEBUG with its url.
                        this.logger.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.describeValue("IdentityController: найден закэшированный файл объекта для ".concat(url)));
                    } else {
                        // An unreadable cached file is dropped
                        try {
                            storage.deleteFile(AppUtilsKt.md5Hex(url));
                        } catch (Throwable ignored) {
                        }
                        value = null;
                    }
                }
            } else {
                value = null;
            }

            if (value != null) {
                cached = value;
                break;
            }
        }

        if (cached != null) {
            completion.invoke(cached);
            return;
        }

        // pendingUrls is a LinkedHashSet, so a repeated url is kept once, in first-seen order.
        request.pendingUrls.addAll((Collection) urls);
        requests.add(request);
        this.startPendingLoads();
    }
}
