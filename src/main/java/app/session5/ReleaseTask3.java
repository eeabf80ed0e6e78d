/*
 * One deferred action per kind against a FileCache. Kind 0 releases the poll handle, 1 starts
 * watching, and 2 and 3 run the retry and start actions if set. Kind 4 evicts stored files,
 * passing the entry keys as exceptions. Any other kind clears the cached path of each listed
 * stored file that has an entry and notifies its observers. Any Throwable, checked ones included,
 * is rethrown unchecked.
 */
package app.session5;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import app.common.util.CollectionUtils;
import app.core.ViewModelAction;
import app.crypto4.FileCacheWrapper;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import request.Action;
import kotlin.jvm.internal.Intrinsics;

public final class ReleaseTask3 implements Action {
    public final FileCache owner;
    public final int kind;

    public ReleaseTask3(FileCache fileCache, int kind) {
        this.kind = kind;
        this.owner = fileCache;
    }

    @Override
    public final Object invoke() {
        try {
            FileCache fileCache = this.owner;
            switch (this.kind) {
                case 0:
                    AutoCloseable autoCloseable = fileCache.pollHandle;
                    if (autoCloseable != null) {
                        release(autoCloseable);
                    }
                    // Cleared only after release returns; if release throws, the handle stays in
                    // the field.
                    fileCache.pollHandle = null;
                    return kotlin.Unit.INSTANCE;
                case 1:
                    fileCache.startWatching();
                    return kotlin.Unit.INSTANCE;
                case 2:
                    ViewModelAction viewModelAction = fileCache.retryAction;
                    if (viewModelAction != null) {
                        viewModelAction.invoke();
                    }
                    return kotlin.Unit.INSTANCE;
                case 3:
                    ViewModelAction viewModelAction2 = fileCache.startAction;
                    if (viewModelAction2 != null) {
                        viewModelAction2.invoke();
                    }
                    return kotlin.Unit.INSTANCE;
                case 4:
                    // The current entry keys are copied into a list and passed as the exception
                    // keys of the eviction.
                    List list = CollectionUtils.toList(fileCache.fileEntries.keySet());
                    FileCacheWrapper fileCacheWrapper = fileCache.primaryStore;
                    fileCacheWrapper.getClass();
                    Intrinsics.checkNotNullParameter(list, "exceptionFileKeys");
                    fileCacheWrapper.fileCache.evictStaleFiles(list);
                    return kotlin.Unit.INSTANCE;
                default:
                    // For each key the store lists, a matching entry loses its cached path, so
                    // notifyObservers now reports DownloadResult, EmptySource or NoSource
                    // depending on its other fields; keys without an entry are skipped.
                    for (String key : (List<String>) fileCache.primaryStore.fileCache.listFileKeys()) {
                        FileEntryState fileEntryState = (FileEntryState) fileCache.fileEntries.get(key);
                        if (fileEntryState != null) {
                            fileEntryState.cachedPath = null;
                            fileEntryState.notifyObservers();
                        }
                    }
                    return kotlin.Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** Closes, shuts down or releases the resource depending on its kind. */
    private static void release(Object resource) throws Exception {
        // AutoCloseable is checked first; an ExecutorService is shut down and awaited as in
        // DiskBitmapCache, and any unlisted type throws IllegalArgumentException.
        if (resource instanceof AutoCloseable) {
            ((AutoCloseable) resource).close();
        } else if (resource instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) resource;
            // The common pool is skipped, since shutting it down has no effect.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            // Waits in one-day slices; the first interrupt escalates to
                            // shutdownNow, later ones just keep waiting, and the interrupt status
                            // is restored once terminated.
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
    }

    /**
     * Rethrows any Throwable without declaring it; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
