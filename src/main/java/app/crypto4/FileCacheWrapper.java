/*
 * Wraps a FileCache so it can be released through AutoCloseable. close picks a strategy from the
 * runtime type of the cache, and an ExecutorService gets an orderly shutdown that waits until it
 * has ended. Equality, hashing and text form come from the wrapped cache.
 */
package app.crypto4;

import app.filecache.FileCache;
import app.hash.StringUtils;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class FileCacheWrapper implements AutoCloseable {

    public final FileCache fileCache;

    public FileCacheWrapper(FileCache fileCache) {
        this.fileCache = fileCache;
    }

    /**
     * A cache that is AutoCloseable is closed and one that is an ExecutorService is shut down here. Any other kind of cache makes
     * close throw IllegalArgumentException.
     */
    @Override
    public final void close() {
        FileCache e = fileCache;
        // a cache that is itself closeable is closed here
        if (e instanceof AutoCloseable) {
            StringUtils.closeResource((AutoCloseable) e);
        } else if ((Object) e instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) (Object) e;
            // The JVM-wide common pool is shared with other code, so it is left running. A service
            // that has already terminated needs no further work.
            if (service == ForkJoinPool.commonPool()) return;
            if (service.isTerminated()) return;
            service.shutdown();
            boolean interrupted = false, terminated = false;
            // Waits in day-long steps until termination. The first interrupt escalates to
            // shutdownNow, later interrupts are absorbed, and the loop keeps waiting in every
            // case.
            do try {
                terminated = service.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException xx) {
                if (!interrupted) {
                    interrupted = true;
                    service.shutdownNow();
                }
            } while (!terminated);
            // Catching InterruptedException clears the thread's flag, so it is set again here for
            // callers to see.
            if (interrupted) Thread.currentThread().interrupt();
        } else throw new IllegalArgumentException();
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        else if (that instanceof FileCacheWrapper) {
            FileCacheWrapper wrapper = (FileCacheWrapper) that;
            // Compares through the cache's own equals, which requires the field to be non-null
            // here.
            return fileCache.equals(wrapper.fileCache);
        } else return false;
    }

    @Override
    public final int hashCode() {
        return fileCache.hashCode();
    }

    @Override
    public final String toString() {
        return "FileCacheWrapper(" +
                "fileCache=" + fileCache +
                ')';
    }

}
