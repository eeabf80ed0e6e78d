/*
 * Adapts a TempFileDispatcherSource to FileResolver. resolve maps a file name to the Path that the
 * source's pathFor returns, and close shuts the source down according to its runtime type.
 * Equality and hashing use the wrapped source alone.
 */
package app.crypto4;

import app.filecache.TempFileDispatcherSource;
import app.storage.FileResolver;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class TempFileDispatcherWrapper implements FileResolver {

    public final TempFileDispatcherSource tempFileDispatcher;

    public TempFileDispatcherWrapper(TempFileDispatcherSource tempFileDispatcher) {
        this.tempFileDispatcher = tempFileDispatcher;
    }

    @Override
    public final Path resolve(String fileName) {
        // The file name is passed to pathFor as given and the resulting Path is returned
        // untouched.
        return tempFileDispatcher.pathFor(fileName);
    }

    @Override
    public final void close() {
        TempFileDispatcherSource dispatcher = tempFileDispatcher;
        // A closeable source is closed directly and an executor-backed one is shut down and
        // awaited; anything else makes close throw IllegalArgumentException.
        if (dispatcher instanceof AutoCloseable) dispatcher.close();
        else if ((Object) dispatcher instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) (Object) dispatcher;
            // The common pool is left running, and an already terminated service returns
            // immediately.
            if (service == ForkJoinPool.commonPool()) return;
            if (service.isTerminated()) return;
            service.shutdown();
            boolean interrupted = false, terminated = false;
            do try {
                // Repeats one-day waits until termination. The first interrupt forces shutdownNow,
                // and the flag is restored after the loop.
                terminated = service.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException xx) {
                if (!interrupted) {
                    interrupted = true;
                    service.shutdownNow();
                }
            } while (!terminated);
            if (interrupted) Thread.currentThread().interrupt();
        } else throw new IllegalArgumentException();
    }

    @Override
    public final boolean equals(Object that) {
        if (that instanceof TempFileDispatcherWrapper) {
            TempFileDispatcherSource dispatcher = ((TempFileDispatcherWrapper) that).tempFileDispatcher;
            return tempFileDispatcher.equals(dispatcher);
        } else return false;
    }

    @Override
    public final int hashCode() {
        return tempFileDispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "TempFileDispatcherWrapper("
                + "tempFileDispatcher="
                + tempFileDispatcher
                + ')';
    }

}
