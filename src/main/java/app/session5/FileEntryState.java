/*
 * Tracks what is known about one file path (a cached path, a source handle or a missing flag). It
 * pushes the resulting FetchResult to every observer handle of the FileCacheEntry objects in its
 * weakly held observer list. Callers set the fields first and then call notifyObservers, as
 * ReleaseTask3 does after clearing cachedPath.
 */
package app.session5;

import app.data.CachedFile;
import app.data.DownloadResult;
import app.data.EmptySource;
import app.data.FetchResult;
import app.data.FileHandle;
import app.data.NoSource;
import authorization.ui.ImageUtils;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import ui.numeric.ContinuationRunner;
import kotlin.jvm.internal.Intrinsics;

public final class FileEntryState {
    public final String filePath;
    public FileHandle fileSource;
    public AutoCloseable handle;
    public Path cachedPath;
    public boolean missing;
    public final ArrayList observers = new ArrayList();

    public FileEntryState(String str) {
        Intrinsics.checkNotNullParameter(str, "filePath");
        this.filePath = str;
    }

    public final void notifyObservers() {
        FetchResult fetchResult;
        // A cached path wins over a source handle, which wins over the missing flag, and with
        // nothing set the result is NoSource; for example, no path, no handle and missing true
        // gives EmptySource.
        Path path = this.cachedPath;
        if (path != null) {
            fetchResult = new CachedFile(path);
        } else {
            FileHandle fileHandle = this.fileSource;
            if (fileHandle != null) {
                fetchResult = new DownloadResult(fileHandle);
            } else {
                fetchResult = this.missing ? EmptySource.INSTANCE : NoSource.INSTANCE;
            }
        }
        ArrayList arrayList = this.observers;
        int count = arrayList.size();
        int index = 0;
        while (index < count) {
            Object element = arrayList.get(index);
            index++;
            // Entries already collected are skipped but left in the list; an entry with a null
            // observer list is skipped too.
            FileCacheEntry fileCacheEntry = (FileCacheEntry) ((WeakReference) element).get();
            if (fileCacheEntry != null) {
                ArrayList arrayList2 = fileCacheEntry.observers;
                if (arrayList2 != null) {
                    ArrayList arrayList3 = arrayList2;
                    int size = arrayList3.size();
                    int i = 0;
                    while (i < size) {
                        Object obj = arrayList3.get(i);
                        i++;
                        ObserverHandle observerHandle = (ObserverHandle) obj;
                        ContinuationRunner continuationRunner = new ContinuationRunner(observerHandle, 11, fetchResult);
                        observerHandle.getClass();
                        ImageUtils.collectAsCloseable(observerHandle.dispatchQueue, continuationRunner);
                    }
                }
            }
        }
    }
}
