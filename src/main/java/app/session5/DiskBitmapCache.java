/*
 * Turns the fetch state of a remote file into a thumbnail and keeps it both in an in-memory index
 * and on disk, under a key built from the request and its size and scaling. It then hands the
 * result to every session waiting on that entry. commit does this work, and StateCallbacks calls
 * it after storing a new state on the entry. The constructor subscribes a cleanup task and
 * acquires a dispatcher; close releases both after shutting down the store, rethrowing checked
 * exceptions unchecked.
 */
package app.session5;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import app.bitmap.BitmapReader;
import app.bitmap.BitmapWriter;
import app.callback.NoWhenBranchException;
import app.velrilor.CallbackDispatcher;
import app.common.util.CollectionUtils;
import app.crypto4.MemoryTrackerWrapper;
import app.crypto4.ProcessTrackerWrapper;
import app.crypto4.QueueControllerWrapper;
import app.data.CacheRequest;
import app.data.CachedFile;
import app.data.DownloadResult;
import app.data.EmptySource;
import app.data.FetchResult;
import app.data.NoSource;
import app.data.PreviewSizeAndScaling;
import app.data.SensorSource;
import app.data.SubscriptionManager;
import app.events.Event;
import app.filecache.DispatchProvider;
import app.filecache.MetadataIndex;
import app.file.upload.TaskHandler;
import app.hash.StringUtils;
import app.preview2.PreviewSource;
import app.presentation.bridge.BitmapUtils;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import support.tasks.FileUtilsKt;
import ui.numeric.ContinuationRunner;
import kotlin.jvm.internal.Intrinsics;

public final class DiskBitmapCache implements AutoCloseable, BitmapReader, BitmapWriter {
    /**
     * Property references that StateCallbacks uses as lookup keys: index 3 reads the
     * RemoteFileEntry and index 2 reads this cache from its holders.
     */
    public static final eb.c_2[] $$delegatedProperties = {new Ya.o_2(DiskBitmapCache.class, "wservice", "<v#0>", 0), new Ya.o_2(DiskBitmapCache.class, "woperation", "<v#1>", 0), new Ya.o_2(DiskBitmapCache.class, "wservice", "<v#2>", 0), new Ya.o_2(DiskBitmapCache.class, "wtask", "<v#3>", 0)};
    public final PreviewSource store;
    public final SensorSource ioQueue;
    public final SensorSource callbackQueue;
    public final ArrayList queue;
    public final AutoCloseable adapter;
    public final AutoCloseable scheduler;

    public DiskBitmapCache(PreviewSource previewSource, MemoryTrackerWrapper memoryTrackerWrapper, ProcessTrackerWrapper processTrackerWrapper, QueueControllerWrapper queueControllerWrapper) {
        this.store = previewSource;
        DispatchProvider queueController = queueControllerWrapper.queueController;
        this.ioQueue = queueController.ioQueue();
        this.callbackQueue = queueController.callbackQueue();
        this.queue = new ArrayList();
        // Both handles are kept only so that close can release them.
        this.adapter = ((SubscriptionManager) memoryTrackerWrapper.memoryTracker.source).subscribe(new CacheCleanupTask(this, 0));
        this.scheduler = processTrackerWrapper.acquire(new CallbackDispatcher(8, this));
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        // The store must be AutoCloseable or an ExecutorService; any other kind throws
        // IllegalArgumentException before the subscription and dispatcher are released.
        try {
            Object previewSource = this.store;
            if (previewSource instanceof AutoCloseable) {
                ((AutoCloseable) previewSource).close();
            } else {
                if (!(previewSource instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                awaitShutdown((ExecutorService) previewSource);
            }
            release(this.adapter);
            release(this.scheduler);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * With z true, the thumbnail is read back from the store and the index and files stay
     * untouched. Otherwise it is derived from the entry's state, and the index and the disk copy
     * are brought in line with it. Either way each session then gets the result, which may be
     * null.
     */
    public final void commit(RemoteFileEntry remoteFileEntry, boolean z) {
        Event createThumbnail;
        CacheRequest cacheRequest = remoteFileEntry.remoteFile;
        PreviewSizeAndScaling previewSizeAndScaling = remoteFileEntry.remoteFileParams;
        String buildCacheKey = StringUtils.buildCacheKey(cacheRequest, previewSizeAndScaling);
        PreviewSource previewSource = this.store;
        if (z) {
            createThumbnail = previewSource.readCachedEntry(buildCacheKey, false);
        } else {
            FetchResult fetchResult = remoteFileEntry.state;
            Map metadata = null;
            // NoSource and DownloadResult give no thumbnail, which removes the key from the index
            // and from disk below; CachedFile builds one from its file, EmptySource builds one
            // from a null file, and any other state throws NoWhenBranchException.
            if (Intrinsics.areEqual(fetchResult, NoSource.INSTANCE) ? true : fetchResult instanceof DownloadResult) {
                createThumbnail = null;
            } else if (fetchResult instanceof CachedFile) {
                createThumbnail = previewSource.createThumbnail(((CachedFile) fetchResult).file, previewSizeAndScaling);
            } else {
                if (!Intrinsics.areEqual(fetchResult, EmptySource.INSTANCE)) {
                    throw new NoWhenBranchException();
                }
                createThumbnail = previewSource.createThumbnail(null, previewSizeAndScaling);
            }
            MetadataIndex metadataIndex = (MetadataIndex) previewSource.target;
            ReentrantLock lock = metadataIndex.lock;
            // The index map is changed only while holding the index lock; the file writes that
            // follow run after the lock is released.
            lock.lock();
            Map entries = metadataIndex.entries;
            try {
                if (createThumbnail != null) {
                    entries.put(buildCacheKey, createThumbnail);
                } else {
                    entries.remove(buildCacheKey);
                }
            } finally {
                lock.unlock();
            }
            // The bitmap is stored under the key, its metadata in a file beside it.
            Path path = metadataIndex.directory.resolve(buildCacheKey);
            Path metadataPath = MetadataIndex.metadataFileOf(path);
            // Delete failures are swallowed, so a failed delete never stops the sessions from
            // being notified.
            if (createThumbnail == null) {
                try {
                    java.nio.file.Files.deleteIfExists(path);
                } catch (Throwable ignored) {
                }
                try {
                    java.nio.file.Files.deleteIfExists(metadataPath);
                } catch (Throwable ignored) {
                }
            } else {
                Bitmap bitmap = createThumbnail.bitmap;
                byte[] bytes;
                // A thumbnail without a bitmap still writes an empty file, so the key stays
                // present on disk.
                if (bitmap == null) {
                    bytes = new byte[0];
                } else {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Bitmaps with alpha are stored as PNG and others as JPEG; quality 100 applies
                    // to both.
                    bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, stream);
                    bytes = stream.toByteArray();
                }
                // Unlike the metadata write and the deletes, a failure here is not caught; it
                // propagates out of commit before any session is notified.
                FileUtilsKt.writeBytes(path, bytes);
                String mimeType = createThumbnail.mimeType;
                if (mimeType != null) {
                    metadata = StringUtils.mapOf("mimeType", mimeType);
                }
                try {
                    // With a mime type, the metadata file gets one mimeType entry; without one,
                    // any earlier metadata file is deleted so it cannot describe the new bitmap.
                    if (metadata != null && !metadata.isEmpty()) {
                        FileUtilsKt.writeText(metadataPath, CollectionUtils.joinToString(metadata.entrySet(), ",", null, null, new TaskHandler(19), 30), gb.a_2.a, 4);
                    } else {
                        java.nio.file.Files.deleteIfExists(metadataPath);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        // Each CancellableRequest gets the thumbnail posted to its own main queue rather than
        // called directly, looping up to the list size taken before the loop.
        ArrayList arrayList2 = remoteFileEntry.sessions;
        int size = arrayList2.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList2.get(i);
            i++;
            CancellableRequest cancellableRequest2 = (CancellableRequest) obj;
            cancellableRequest2.getClass();
            BitmapUtils.scheduleDelayed(cancellableRequest2.mainQueue, new ContinuationRunner(cancellableRequest2, 10, createThumbnail));
        }
    }

    /** Closes, shuts down or releases the resource depending on its kind. */
    private static void release(Object resource) throws Exception {
        // AutoCloseable is tested first, so an executor that is also AutoCloseable is closed
        // rather than shut down; an unlisted type throws IllegalArgumentException.
        if (resource instanceof AutoCloseable) {
            ((AutoCloseable) resource).close();
        } else if (resource instanceof ExecutorService) {
            awaitShutdown((ExecutorService) resource);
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

    /** Shuts the executor down and waits for it, keeping the interrupt status. */
    private static void awaitShutdown(ExecutorService service) {
        // Shutting down the common pool has no effect, so it is skipped.
        if (service == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = service.isTerminated();
        if (!terminated) {
            service.shutdown();
            boolean interrupted = false;
            while (!terminated) {
                try {
                    // Waits in one-day slices until termination; an interrupt does not end the
                    // wait.
                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    // The first interrupt escalates to shutdownNow; later ones just keep waiting.
                    if (!interrupted) {
                        service.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            // The swallowed interrupt is restored for the caller once termination is seen.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Throws any Throwable, checked ones included, without declaring it; the return type only lets
     * callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
