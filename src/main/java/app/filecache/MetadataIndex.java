package app.filecache;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

import app.util5.AppUtils3;

import app.coroutine.Intrinsics;

import window.ReferenceAdapter;

import support.tasks.FileUtilsKt;

public final class MetadataIndex {
    public final Path directory;
    public final LinkedHashMap entries;
    public final ReferenceAdapter store;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * 604800000 ms is 7 × 24 × 3600 × 1000, that is seven days.
     */
    public final long maxAgeMillis = 604800000;

    public MetadataIndex(Path path, ReferenceAdapter referenceAdapter) {
        this.directory = path;
        this.store = referenceAdapter;
        try {
            FileUtilsKt.createDirectories(path);
        } catch (Throwable unused) {
        }
        this.entries = new LinkedHashMap();
    }

    public static Path metadataFileOf(Path path) {
        // The metadata file sits beside path, named from the file's name without its extension
        // plus ".metadata". path must have a parent, or getParent returns null.
        Path pathResolve = path.getParent().resolve(kotlin.io.path.PathsKt.getNameWithoutExtension(path) + ".metadata");
        Intrinsics.d("resolve(...)", pathResolve);
        return pathResolve;
    }
}
