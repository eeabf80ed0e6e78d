/*
 * Runs one of two jobs on a DiskBitmapCache, picked by step when invoke is called. Step 0 posts a
 * ReleaseTask2 for the cache, built with true and 0, to the cache's callbackQueue at a delay of
 * 0.0. Any other step first calls cacheImageData(true) on the cache's store. It then sweeps the
 * directory of the store's MetadataIndex, deleting each image file older than maxAgeMillis
 * together with its metadata file. Last, it commits the entries of the cache's queue with false.
 */
package app.session5;

import app.filecache.MetadataIndex;
import app.util5.AppUtils3;
import authorization.ui.ImageUtils;
import support.tasks.FileUtilsKt;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CacheCleanupTask implements Function0 {
    public final int step;
    public final DiskBitmapCache cache;

    public CacheCleanupTask(DiskBitmapCache diskBitmapCache, int step) {
        this.step = step;
        this.cache = diskBitmapCache;
    }

    @Override
    public final Object invoke() {
        switch (this.step) {
            case 0:
                DiskBitmapCache diskBitmapCache = this.cache;
                diskBitmapCache.getClass();
                ImageUtils.collectAsCloseableWithDelay(diskBitmapCache.callbackQueue, 0.0d, new ReleaseTask2(diskBitmapCache, true, 0));
                return kotlin.Unit.INSTANCE;
            default:
                DiskBitmapCache diskBitmapCache2 = this.cache;
                diskBitmapCache2.store.cacheImageData(true);
                MetadataIndex metadataIndex = (MetadataIndex) diskBitmapCache2.store.target;
                metadataIndex.getClass();
                ArrayList expired = new ArrayList();
                ArrayList retained = new ArrayList();
                long maxAge = metadataIndex.maxAgeMillis;
                // Cutoff time: with maxAgeMillis 60000 and a clock of 1000000, oldNow is 940000,
                // and a file last modified at 940000 or earlier counts as expired.
                long oldNow = System.currentTimeMillis() - maxAge;
                List imageCandidates = FileUtilsKt.listFiles(metadataIndex.directory);
                // With no listing the sweep is skipped, but the queued entries below are still
                // committed.
                if (imageCandidates != null) {
                    for (Path path : (List<Path>) imageCandidates) {
                        try {
                            Intrinsics.checkNotNullParameter(path, "<this>");
                            // Directories and metadata files are left alone
                            if (Files.isDirectory(path) || AppUtils3.getFileExtension(path).equals("metadata")) {
                                continue;
                            }
                            if (FileUtilsKt.getLastModifiedMillis(path) <= oldNow) {
                                expired.add(path);
                                continue;
                            }
                        } catch (Throwable th) {
                            // a file that cannot be inspected is kept
                        }
                        // Reached by files newer than the cutoff and by files whose checks threw;
                        // the size result is dropped and the file is kept.
                        FileUtilsKt.fileSize(path);
                        retained.add(path);
                    }
                    // Each deletion has its own try, so a failure on the metadata file still lets
                    // the image be deleted, and one failed file does not stop the rest.
                    for (Object expiredEntry : expired) {
                        Path path = (Path) expiredEntry;
                        try {
                            FileUtilsKt.deleteRecursively(MetadataIndex.metadataFileOf(path));
                        } catch (Throwable th2) {
                        }
                        try {
                            FileUtilsKt.deleteRecursively(path);
                        } catch (Throwable th3) {
                        }
                    }
                }
                // size is read once, so entries appended to the queue while the loop runs are not
                // visited in this pass.
                ArrayList queue = diskBitmapCache2.queue;
                int size = queue.size();
                int index = 0;
                while (index < size) {
                    Object next = queue.get(index);
                    index++;
                    diskBitmapCache2.commit((RemoteFileEntry) next, false);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
