/*
 * Tracks one FileEntryState per file key, and each state holds weak references to the
 * FileCacheEntry objects registered under that key. register creates the state and a cached path
 * through the primary store. openFile builds an entry whose id is the MD5 hex of its path, wires
 * its callbacks and posts a NotifyTask to the io scheduler. unregister finds the entry among the
 * observers and can force-release the handle and delete the cached file. When neither a cached
 * path nor a handle remains, it opens a download through the secondary or tertiary store. close
 * shuts down the three stores in order.
 */
package app.session5;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.auth.TaskRunnable;
import app.auth5.RegistrationCallback;
import app.cache.ResourceReleaseTask;
import app.callback2.ActionAdapter;
import app.velrilor.CallbackDispatcher;
import app.chain.ContinuationDispatcher;
import app.checkout.RemoteFileManager;
import app.checkout.ResourceManager;
import app.core.ViewModelAction;
import app.core.ViewModelCallback;
import app.crypto4.FileCacheWrapper;
import app.crypto4.FileCryptoDownloadClientWrapper;
import app.crypto4.FileSecureDownloadClientWrapper;
import app.crypto4.SecureTransportFactory;
import app.data.SensorSource;
import app.installer.MultiTypeHolder;
import app.storage.LocationProvider;
import app.storage.ResourceProvider;
import app.util5.AppUtilsKt;
import authorization.ui.ImageUtils;
import caching.CacheListener;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class FileCache implements AutoCloseable, RemoteFileManager, ResourceManager, CacheListener {
    /**
     * Seven property references built in the static block. FileEvictionTask reads indexes 1 and 3
     * to pull a FileCacheEntry out of a MultiTypeHolder.
     */
    public static final eb.c_2[] propertyRefs;
    public final FileCacheWrapper primaryStore;
    public final FileCryptoDownloadClientWrapper secondaryStore;
    public final FileSecureDownloadClientWrapper tertiaryStore;
    public final SensorSource mainScheduler;
    public final SensorSource ioScheduler;
    /**
     * Keyed by file key, with at most one state per key. Entries are added only in register.
     */
    public final LinkedHashMap<String, FileEntryState> fileEntries;
    public final AutoCloseable watchHandle;
    /**
     * Every WeakReference made in register is tied to this queue, so the reference is enqueued
     * here once its entry becomes only weakly reachable.
     */
    public final ReferenceQueue staleRefs;
    /**
     * Set by startWatching to the handle of the delayed poll task.
     */
    public AutoCloseable pollHandle;
    public ViewModelAction startAction;
    public ViewModelCallback stopAction;
    public ViewModelAction retryAction;

    public FileCache(
            FileCacheWrapper storage,
            FileCryptoDownloadClientWrapper localFileStorage,
            SecureTransportFactory source,
            FileSecureDownloadClientWrapper remoteFileStorage,
            ResourceProvider resourceProvider,
            LocationProvider dispatcherProvider
    ) {
        this.primaryStore = storage;
        this.secondaryStore = localFileStorage;
        this.tertiaryStore = remoteFileStorage;
        // Entries built by openFile get the main scheduler. NotifyTask, the poll task and both
        // ReleaseTask3 posts go to the io scheduler.
        this.mainScheduler = dispatcherProvider.primaryLocation();
        this.ioScheduler = dispatcherProvider.backupLocation();
        this.fileEntries = new LinkedHashMap<>();
        // The resource provider receives a CallbackDispatcher in mode 10 that holds this cache,
        // and the returned closeable is kept as watchHandle.
        this.watchHandle = resourceProvider.acquire(new CallbackDispatcher(10, this));
        this.staleRefs = new ReferenceQueue<>();
        // Wraps a bound reference to this cache's handleRequestsEmergency as a one-argument
        // callback for the local storage client.
        ActionAdapter notifierAdapter = new ActionAdapter(1, this, FileCache.class, "handleRequestsEmergency",
                "handleRequestsEmergency(Lidpoint/domain_gateway/request/RequestEmergency;)Z", 0, 17);
        ResourceReleaseTask subscription = new ResourceReleaseTask(localFileStorage.client, 29, notifierAdapter);
        ImageUtils.collectAsCloseable(localFileStorage.client.dispatcher, subscription);
        // Posts a ReleaseTask3 in mode 1 at construction; close posts the same class in mode 0.
        ImageUtils.collectAsCloseable(this.ioScheduler, new ReleaseTask3(this, 1));
    }

    @Override
    public final void close() {
        // Each store is released the same way. An AutoCloseable is closed. Otherwise it must be an
        // ExecutorService, or IllegalArgumentException is thrown and the later stores are not
        // released.
        FileCacheWrapper primaryStore = this.primaryStore;
        if (primaryStore instanceof AutoCloseable) {
            primaryStore.close();
        } else {
            if (!((Object) primaryStore instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService executor = (ExecutorService) (Object) primaryStore;
            // The common pool is never shut down here, because it is shared across the process.
            if (executor != ForkJoinPool.commonPool()) {
                boolean terminated = executor.isTerminated();
                if (!terminated) {
                    executor.shutdown();
                    boolean shutdownInitiated = false;
                    while (!terminated) {
                        try {
                            // Waits in one-day steps until termination. The first interrupt
                            // triggers shutdownNow and waiting continues.
                            terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!shutdownInitiated) {
                                executor.shutdownNow();
                                shutdownInitiated = true;
                            }
                        }
                    }
                    // Restores the interrupt flag that was swallowed while waiting, so callers
                    // still see the interruption.
                    if (shutdownInitiated) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        FileCryptoDownloadClientWrapper secondaryStore = this.secondaryStore;
        if (secondaryStore instanceof AutoCloseable) {
            secondaryStore.close();
        } else {
            if (!((Object) secondaryStore instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService executor = (ExecutorService) (Object) secondaryStore;
            if (executor != ForkJoinPool.commonPool()) {
                boolean terminated = executor.isTerminated();
                if (!terminated) {
                    executor.shutdown();
                    boolean shutdownInitiated = false;
                    while (!terminated) {
                        try {
                            terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!shutdownInitiated) {
                                executor.shutdownNow();
                                shutdownInitiated = true;
                            }
                        }
                    }
                    if (shutdownInitiated) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        FileSecureDownloadClientWrapper tertiaryStore = this.tertiaryStore;
        if (tertiaryStore instanceof AutoCloseable) {
            tertiaryStore.close();
        } else {
            if (!((Object) tertiaryStore instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService executor = (ExecutorService) (Object) tertiaryStore;
            if (executor != ForkJoinPool.commonPool()) {
                boolean terminated = executor.isTerminated();
                if (!terminated) {
                    executor.shutdown();
                    boolean shutdownInitiated = false;
                    while (!terminated) {
                        try {
                            terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!shutdownInitiated) {
                                executor.shutdownNow();
                                shutdownInitiated = true;
                            }
                        }
                    }
                    if (shutdownInitiated) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        // Runs only after all three stores were released without an exception.
        ReleaseTask3 notifier = new ReleaseTask3(this, 0);
        ImageUtils.collectAsCloseable(ioScheduler, notifier);
    }

    /**
     * Only the first registration for a key creates its state and asks the primary store to touch
     * the cached file. Each call appends a new weak reference, so registering the same entry twice
     * adds two references.
     */
    public final void register(FileCacheEntry entry, String key) {
        FileEntryState fileState = (FileEntryState) this.fileEntries.get(key);
        if (fileState == null) {
            fileState = new FileEntryState(entry.getFilePath());
            FileCacheWrapper fileCache = this.primaryStore;
            fileCache.getClass();
            Intrinsics.checkNotNullParameter(key, "fileKey");
            fileState.cachedPath = fileCache.fileCache.touchFile(key);
            this.fileEntries.put(key, fileState);
        }
        // Weak references keep the state from holding entries alive.
        WeakReference<Object> ref = new WeakReference<>(entry, this.staleRefs);
        fileState.observers.add(ref);
    }

    /**
     * Returns the entry at once. Its NotifyTask runs later on the io scheduler, so the callbacks
     * set here are in place before that task can run.
     */
    public final FileCacheEntry openFile(String key) {
        Intrinsics.checkNotNullParameter(key, "filePath");
        String md5 = AppUtilsKt.md5Hex(key);
        SensorSource mainScheduler = this.mainScheduler;
        FileCacheEntry report = new FileCacheEntry(key, md5, mainScheduler);
        // The callbacks get holders of this cache and the new entry rather than the objects
        // themselves.
        MultiTypeHolder cacheRef = new MultiTypeHolder(this);
        MultiTypeHolder fileCacheEntryRef = new MultiTypeHolder(report);
        report.responseMapper = new FetchCallbacks(md5, cacheRef, fileCacheEntryRef, 3);
        report.errorListener = new StateCallbacks(cacheRef, fileCacheEntryRef, 2);
        report.completionListener = new FetchCallbacks(cacheRef, fileCacheEntryRef, md5, 0);
        NotifyTask notifierTask = new NotifyTask(this, report, md5, 0);
        SensorSource scheduler = this.ioScheduler;
        ImageUtils.collectAsCloseable(scheduler, notifierTask);
        return report;
    }

    public final void startWatching() {
        Ya.t_2 pollReference = new Ya.t_2();
        MultiTypeHolder cacheRef = new MultiTypeHolder(this);
        TaskRunnable pollTask = new TaskRunnable(pollReference, this, cacheRef, 21);
        // The poll task is scheduled with a 5.0 delay on the io scheduler.
        AutoCloseable pollHandle = ImageUtils.collectAsCloseableWithDelay(this.ioScheduler, 5.0, pollTask);
        // Stored into the shared holder after scheduling, so the task can reach its own handle
        // through pollReference.
        pollReference.j = pollHandle;
        this.pollHandle = pollHandle;
    }

    /**
     * enableFT selects the tertiary store over the secondary for a new download. force releases
     * any current handle and deletes the cached file first.
     */
    public final void unregister(FileCacheEntry entry, String key, boolean enableFT, boolean force) {
        try {
            FileEntryState fileState = (FileEntryState) this.fileEntries.get(key);
            if (fileState == null) {
                return;
            }
            ArrayList observers = fileState.observers;
            int length = observers.size();
            int index = 0;
            int position = 0;
            // Look up the position of the entry's weak reference among the observers
            while (true) {
                // The scan ends without a match, so index becomes -1 and the method returns
                // without changes.
                if (position >= length) {
                    index = -1;
                    break;
                }
                Object item = observers.get(position);
                position++;
                // index only turns negative by int overflow, after more than Integer.MAX_VALUE
                // items, and then throwIndexOverflow throws.
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Matches by identity on the referent, so cleared references never match.
                if (((WeakReference) item).get() == entry) {
                    break;
                }
                index++;
            }
            // Unknown key or unregistered entry: nothing changes.
            if (index < 0) {
                return;
            }
            fileState.missing = false;

            if (force) {
                // The handle is released according to its runtime type. Any type not listed throws
                // IllegalArgumentException before the state is cleared.
                AutoCloseable handle = fileState.handle;
                if (handle != null) {
                    if (handle instanceof AutoCloseable) {
                        handle.close();
                    } else if (handle instanceof ExecutorService) {
                        ExecutorService executor = (ExecutorService) handle;
                        if (executor != ForkJoinPool.commonPool()) {
                            boolean terminated = executor.isTerminated();
                            if (!terminated) {
                                executor.shutdown();
                                boolean shutdownInitiated = false;
                                while (!terminated) {
                                    try {
                                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!shutdownInitiated) {
                                            executor.shutdownNow();
                                            shutdownInitiated = true;
                                        }
                                    }
                                }
                                if (shutdownInitiated) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (handle instanceof TypedArray) {
                        ((TypedArray) handle).recycle();
                    } else if (handle instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) handle).release();
                    } else if (handle instanceof MediaDrm) {
                        ((MediaDrm) handle).release();
                    } else {
                        throw new IllegalArgumentException();
                    }
                }
                // Clears the state before deleting the cached file, so the checks after this block
                // see no path and no handle and a new download is opened.
                fileState.handle = null;
                fileState.fileSource = null;
                fileState.cachedPath = null;
                FileCacheWrapper fileCache = this.primaryStore;
                fileCache.getClass();
                Intrinsics.checkNotNullParameter(key, "fileKey");
                fileCache.fileCache.deleteFile(key);
            }
            // Without force, an existing cached path means no download is opened.
            if (fileState.cachedPath != null) {
                return;
            }

            boolean notForced = !force;
            // Only one download handle per state; if one is already open, no second is started.
            if (fileState.handle != null) {
                return;
            }

            // The holder exists before openDownload so both callbacks share it. Its value is
            // filled in only after openDownload returns.
            Ya.t_2 handleReference = new Ya.t_2();
            MultiTypeHolder cacheRef = new MultiTypeHolder(this);
            MultiTypeHolder stateRef = new MultiTypeHolder(fileState);

            ContinuationDispatcher chunkCallback = new ContinuationDispatcher(cacheRef, stateRef, handleReference);
            RegistrationCallback completionCallback = new RegistrationCallback(cacheRef, stateRef, handleReference, key, 1);

            // FileEvictionTask mode 0 passes enableFT false and uses the secondary store; its
            // other mode passes true and uses the tertiary store.
            AutoCloseable handleValue = (enableFT ? this.tertiaryStore : this.secondaryStore)
                    .openDownload(fileState.filePath, notForced, chunkCallback, completionCallback);
            handleReference.j = handleValue;
            fileState.handle = handleValue;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception leaves as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    static {
        // Index 1 and index 3 are the "wfile" references that FileEvictionTask uses.
        Ya.o_2 firstRef = new Ya.o_2(FileCache.class, "wservice", "<v#0>", 0);
        Ya.u_2.a.getClass();
        propertyRefs = new eb.c_2[]{
                firstRef,
                new Ya.o_2(FileCache.class, "wfile", "<v#1>", 0),
                new Ya.o_2(FileCache.class, "wservice", "<v#2>", 0),
                new Ya.o_2(FileCache.class, "wfile", "<v#3>", 0),
                new Ya.o_2(FileCache.class, "wthis", "<v#4>", 0),
                new Ya.o_2(FileCache.class, "wthis", "<v#5>", 0),
                new Ya.o_2(FileCache.class, "wdispatcher", "<v#6>", 0)
        };
    }
}
