/*
 * Path helpers wrapping java.nio.file.Files for reading, writing, listing, moving, creating and
 * deleting. Several of them rethrow checked IOExceptions unchecked through sneakyThrow, so callers
 * get the original exception type without a throws clause. writeText, getLastModifiedMillis and
 * openOutputStream declare IOException instead. writeText and writeBytes share
 * DEFAULT_WRITE_OPTIONS.
 */
package support.tasks;

import kotlin.jdk7.AutoCloseableKt;

import kotlin.jvm.internal.Intrinsics;

import app.file.upload.TaskHandler;

import app.functions.DeleteConsumer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class FileUtilsKt {

    /**
     * CREATE makes a missing file and TRUNCATE_EXISTING cuts an existing one to zero length, so a
     * write replaces the whole content.
     */
    public static final StandardOpenOption[] DEFAULT_WRITE_OPTIONS = {StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING};

    /** The same options under the names other callers read them by. */
    public static final StandardOpenOption[] OPEN_OPTIONS = DEFAULT_WRITE_OPTIONS;
    public static final StandardOpenOption[] DEFAULT_OPEN_OPTIONS = DEFAULT_WRITE_OPTIONS;
    public static final StandardOpenOption[] defaultOpenOptions = DEFAULT_WRITE_OPTIONS;

    public static void writeText(Path path, String str, Charset charset, int i) throws IOException {
        // Bit 2 of the mask means no charset was supplied, so UTF-8 replaces whatever was passed.
        if ((i & 2) != 0) {
            charset = kotlin.text.Charsets.UTF_8;
        }
        OpenOption[] openOptionArr = DEFAULT_WRITE_OPTIONS;
        Intrinsics.checkNotNullParameter(str, "text");
        // With bit 2 clear, a null charset fails this check.
        Intrinsics.checkNotNullParameter(charset, "charset");
        Intrinsics.checkNotNullParameter(openOptionArr, "options");
        // The string is encoded in one go, e.g. "é" becomes 2 bytes in UTF-8.
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // Arrays.copyOf hands Files.write a fresh array rather than the shared static one.
        Files.write(path, bytes, (OpenOption[]) Arrays.copyOf(openOptionArr, openOptionArr.length));
    }

    public static final void deleteRecursively(Path path) {
        try {
            Intrinsics.checkNotNullParameter(path, "<this>");
            // A file or a missing path takes this branch; deleteIfExists does not fail when
            // nothing is there.
            if (!Files.isDirectory(path)) {
                Files.deleteIfExists(path);
                return;
            }
            // Reverse order puts each child before its parent, e.g. a/b/c before a/b before a, so
            // directories are already empty when their turn comes. try-with-resources closes the
            // directories the walk holds open.
            try (Stream sorted = Files.walk(path).sorted(Comparator.reverseOrder())) {
                TaskHandler taskHandler = new TaskHandler(16);
                // Each walked path is handed to DeleteConsumer together with a TaskHandler.
                sorted.forEach(new DeleteConsumer(1, taskHandler));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final boolean exists(Path path) {
        Intrinsics.checkNotNullParameter(path, "<this>");
        return Files.exists(path);
    }

    public static final long fileSize(Path path) {
        try {
            Intrinsics.checkNotNullParameter(path, "<this>");
            return Files.size(path);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final long getLastModifiedMillis(Path path) throws IOException {
        Intrinsics.checkNotNullParameter(path, "<this>");
        // Unlike most helpers here, this one declares IOException rather than rethrowing it
        // unchecked.
        return Files.getLastModifiedTime(path).toMillis();
    }

    public static final List listFiles(Path path) {
        try {
            // Files.list yields only the direct entries, not nested ones, in no guaranteed order.
            Stream<Path> stream = Files.list(path);
            List list;
            try {
                list = (List) stream.collect(Collectors.toList());
            } catch (Throwable th) {
                // On failure, closeFinally closes the stream and adds any close error to the
                // original as suppressed, and the original is rethrown. On success the stream is
                // closed with no cause.
                try {
                    throw th;
                } finally {
                    AutoCloseableKt.closeFinally(stream, th);
                }
            }
            AutoCloseableKt.closeFinally(stream, null);
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final Path createDirectories(Path path) {
        try {
            Intrinsics.checkNotNullParameter(path, "<this>");
            return Files.createDirectories(path);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void moveFile(Path path, Path path2) {
        try {
            Intrinsics.checkNotNullParameter(path, "<this>");
            Intrinsics.checkNotNullParameter(path2, "targetItemPath");
            // REPLACE_EXISTING lets the move overwrite an existing target.
            Files.move(path, path2, StandardCopyOption.REPLACE_EXISTING);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final OutputStream openOutputStream(Path path, boolean z) throws IOException {
        OutputStream newOutputStream;
        Intrinsics.checkNotNullParameter(path, "<this>");
        // true appends to the end of an existing file and false truncates it; both create a
        // missing file.
        if (z) {
            newOutputStream = Files.newOutputStream(path, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } else {
            newOutputStream = Files.newOutputStream(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        }
        Intrinsics.checkNotNullExpressionValue(newOutputStream, "newOutputStream(...)");
        return newOutputStream;
    }

    public static final byte[] readBytes(Path path) {
        try {
            Intrinsics.checkNotNullParameter(path, "<this>");
            // The whole file is read into memory in one array.
            byte[] readAllBytes = Files.readAllBytes(path);
            Intrinsics.checkNotNullExpressionValue(readAllBytes, "readAllBytes(...)");
            return readAllBytes;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void writeBytes(Path path, byte[] bArr) {
        try {
            Intrinsics.checkNotNullParameter(bArr, "data");
            StandardOpenOption[] standardOpenOptionArr = DEFAULT_WRITE_OPTIONS;
            Files.write(path, bArr, (OpenOption[]) Arrays.copyOf(standardOpenOptionArr, standardOpenOptionArr.length));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original Throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
