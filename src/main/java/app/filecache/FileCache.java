/*
 * Keeps a directory of cache entries, where each entry is a subdirectory named by its key that
 * holds the cached file. createFile makes a fresh entry and touchFile refreshes its modification
 * time. evictStaleFiles deletes entries by age and then by total size, and listFileKeys clears
 * everything. Most filesystem errors are swallowed, so the methods report their outcome by the
 * keys they return and do not throw.
 */
package app.filecache;

import kotlin.Unit;

import app.common.util.AuthConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util5.MiscUtils;

import app.util3.PdfFunction;

import app.coroutine.Intrinsics;

import sorting.EntryKeyComparator;

import support.tasks.FileUtilsKt;

public final class FileCache implements AutoCloseable {
    public final Path directory;
    public long maxAgeMillis;
    public long maxSizeBytes;

    public FileCache(Path directory, long maxAgeMillis, long maxSizeBytes) {
        this.directory = directory;
        this.maxAgeMillis = maxAgeMillis;
        this.maxSizeBytes = maxSizeBytes;
        // If creating the directory fails the error is ignored, and later listing then fails as
        // well, so evictStaleFiles and listFileKeys return the empty list.
        try {
            FileUtilsKt.createDirectories(directory);
        } catch (Throwable unused) {
        }
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
    }

    /**
     * Entries whose keys are in the list are never evicted. Directories at or before the age
     * cutoff are deleted. Remaining entries are deleted in EntryKeyComparator(10) order (oldest first) while their
     * total size exceeds maxSizeBytes. Returns the keys actually deleted.
     */
    public final List evictStaleFiles(List list) {
        try {
            Intrinsics.e("exceptionFileKeys", list);
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            // Cutoff time for the age rule, for example now 1,000,000 with maxAgeMillis 600,000
            // gives 400,000, so a directory last modified at 400,000 or earlier counts as stale.
            long jCurrentTimeMillis = System.currentTimeMillis() - this.maxAgeMillis;
            List<Path> listFiles = null;
            try {
                listFiles = FileUtilsKt.listFiles(this.directory);
            } catch (Throwable unused) {
            }
            // A directory that cannot be listed produces the empty list rather than an exception.
            if (listFiles == null) {
                return AuthConstants.EMPTY_LIST;
            }
            long size = 0;
            for (Path path : listFiles) {
                // Plain files at the top level are skipped here, so they are neither evicted nor
                // counted toward the size.
                if (Files.isDirectory(path)) {
                    String fileNameOf = PdfFunction.fileNameOf(path);
                    // An empty name is treated like a missing one and the entry is left alone.
                    if (fileNameOf.length() <= 0) {
                        fileNameOf = null;
                    }
                    if (fileNameOf == null || list.contains(fileNameOf)) {
                        continue;
                    }
                    // Stale directories go straight onto the delete list and are not added to the
                    // size total, so removing them never counts against the size budget.
                    if (FileUtilsKt.getLastModifiedMillis(path) <= jCurrentTimeMillis) {
                        arrayList.add(path);
                        continue;
                    }
                    // Only the first entry inside each directory adds to the size; a directory
                    // with no entry is neither counted nor a size candidate.
                    Path findFirstEntry = MiscUtils.findFirstEntry(path);
                    if (findFirstEntry == null) {
                        continue;
                    }
                    size += Files.size(findFirstEntry);
                    arrayList2.add(path);
                }
            }
            long maxSize = this.maxSizeBytes;
            // A maxSizeBytes of 0 or less turns the size rule off, and nothing is done while the
            // total is at or below the limit.
            if (1 <= maxSize && maxSize < size) {
                if (arrayList2.size() > 1) {
                    EntryKeyComparator comparator = new EntryKeyComparator(10);
                    if (arrayList2.size() > 1) {
                        Collections.sort(arrayList2, comparator);
                    }
                }
                int candidateCount = arrayList2.size();
                int index = 0;
                // Because the total exceeded the limit on entry, at least one candidate is
                // removed; for example with limit 100 and sizes 60, 50, 40 in sorted order,
                // removing 60 leaves 90 and the loop stops.
                do {
                    if (index >= candidateCount) {
                        break;
                    }
                    Path path = (Path) arrayList2.get(index);
                    index++;
                    arrayList.add(path);
                    // The size is read from disk again here rather than remembered from the first
                    // pass.
                    Path findFirstEntry = MiscUtils.findFirstEntry(path);
                    long entrySize;
                    if (findFirstEntry != null) {
                        StandardOpenOption[] openOptions = FileUtilsKt.OPEN_OPTIONS;
                        entrySize = Files.size(findFirstEntry);
                    } else {
                        entrySize = 0L;
                    }
                    size -= entrySize;
                } while (size > this.maxSizeBytes);
            }
            ArrayList arrayList3 = new ArrayList();
            int removeCount = arrayList.size();
            int i = 0;
            while (i < removeCount) {
                Path path2 = (Path) arrayList.get(i);
                i++;
                // unit stays null when deletion throws, so only entries that were really deleted
                // have their keys reported.
                Unit unit = null;
                try {
                    FileUtilsKt.deleteRecursively(path2);
                    unit = Unit.INSTANCE;
                } catch (Throwable unused2) {
                }
                String fileKey;
                if (unit == null || (fileKey = PdfFunction.fileNameOf(path2)).length() <= 0) {
                    fileKey = null;
                }
                if (fileKey != null) {
                    arrayList3.add(fileKey);
                }
            }
            return arrayList3;
        } catch (Throwable th) {
            // Failures not caught inside, such as IOException from Files.size, are rethrown
            // unchanged as unchecked exceptions.
            throw sneakyThrow(th);
        }
    }

    public final void deleteFile(String str) {
        Intrinsics.e("fileKey", str);
        try {
            // The key is resolved against the cache directory and its whole subtree is deleted; a
            // missing entry or a failed delete is silently ignored.
            Path pathResolve = this.directory.resolve(str);
            Intrinsics.d("resolve(...)", pathResolve);
            FileUtilsKt.deleteRecursively(pathResolve);
        } catch (Throwable unused) {
        }
    }

    // Deletes every cached entry and returns the keys of those removed.
    public final List listFileKeys() {
        List list = null;
        try {
            // Unlike evictStaleFiles, this pass deletes plain files as well as directories and
            // ignores the age, size and exception lists.
            List<Path> listFiles = FileUtilsKt.listFiles(this.directory);
            if (listFiles != null) {
                ArrayList arrayList = new ArrayList();
                for (Path path : listFiles) {
                    Unit unit = null;
                    try {
                        FileUtilsKt.deleteRecursively(path);
                        unit = Unit.INSTANCE;
                    } catch (Throwable unused2) {
                    }
                    CharSequence fileKey;
                    if (unit == null || (fileKey = PdfFunction.fileNameOf(path)).length() <= 0) {
                        fileKey = null;
                    }
                    if (fileKey != null) {
                        arrayList.add(fileKey);
                    }
                }
                list = arrayList;
            }
        } catch (Throwable unused) {
        }
        // The empty list is returned both when nothing was listed and when listing failed.
        return list == null ? AuthConstants.EMPTY_LIST : list;
    }

    public final Path touchFile(String str) {
        Intrinsics.e("fileKey", str);
        Path pathResolve = this.directory.resolve(str);
        Intrinsics.b(pathResolve);
        try {
            long jCurrentTimeMillis = System.currentTimeMillis();
            StandardOpenOption[] openOptions = FileUtilsKt.OPEN_OPTIONS;
            // Setting the modification time to now makes age-based eviction treat the entry as
            // fresh; a failure leaves the old time.
            Files.setLastModifiedTime(pathResolve, FileTime.fromMillis(jCurrentTimeMillis));
        } catch (Throwable unused) {
        }
        Intrinsics.b(pathResolve);
        // Returns the first entry inside the key's directory, which may be null when the directory
        // is empty or missing.
        return MiscUtils.findFirstEntry(pathResolve);
    }

    public final Path createFile(String str, String str2) {
        Intrinsics.e("fileName", str);
        Intrinsics.e("fileKey", str2);
        Path pathResolve = this.directory.resolve(str2);
        Intrinsics.b(pathResolve);
        try {
            // Any existing entry for the key is wiped first, so the directory starts empty with a
            // current modification time.
            FileUtilsKt.deleteRecursively(pathResolve);
            FileUtilsKt.createDirectories(pathResolve);
            Files.setLastModifiedTime(pathResolve, FileTime.fromMillis(System.currentTimeMillis()));
        } catch (Throwable unused) {
        }
        // Only the path is computed; the file itself is left for the caller to create.
        Path pathResolve2 = pathResolve.resolve(str);
        Intrinsics.d("resolve(...)", pathResolve2);
        return pathResolve2;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable passes through unchanged while the
        // signature declares an unchecked result.
        throw (T) thrown;
    }
}
