/*
 * Ties a FileReference to a reference queue and keeps its path, so the path is still known after
 * the reference has become unreachable and been enqueued.
 */
package app.filecache;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.nio.file.Path;

import app.coroutine.Intrinsics;

public final class FileReferenceCleanupRef extends PhantomReference {
    public final Path path;

    public FileReferenceCleanupRef(FileReference fileReference, ReferenceQueue referenceQueue, Path path) {
        super(fileReference, referenceQueue);
        Intrinsics.e("queue", referenceQueue);
        this.path = path;
    }
}
