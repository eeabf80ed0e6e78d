/*
 * Exposes a ReferencedFileStore as a SessionProvider. openSession hands a file name to the store
 * and returns its FileHandle2. close shuts the store down according to its runtime type, waiting
 * for an executor to finish. Equality, hashing and text form come from the store.
 */
package app.crypto4;

import kotlin.jvm.internal.Intrinsics;
import app.data.FileHandle2;
import app.filecache.ReferencedFileStore;
import app.storage.SessionProvider;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class FileDispatcherWrapper implements SessionProvider {

    public final ReferencedFileStore fileDispatcher;

    public FileDispatcherWrapper(ReferencedFileStore fileDispatcher) {
        this.fileDispatcher = fileDispatcher;
    }

    @Override
    public final void close() {
        ReferencedFileStore fileDispatcher = this.fileDispatcher;
        // ReferencedFileStore declares close itself, so this branch needs no cast.
        if (fileDispatcher instanceof AutoCloseable) fileDispatcher.close();
        else if ((Object) fileDispatcher instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) (Object) fileDispatcher;
            // The common pool is shared across the JVM and is left running. A service that has
            // already terminated needs no more work.
            if (service == ForkJoinPool.commonPool()) return;
            if (service.isTerminated()) return;
            service.shutdown();
            boolean interrupted = false, terminated = false;
            // Waits in day-long steps until termination. The first interrupt triggers shutdownNow,
            // later ones are absorbed, and waiting continues either way.
            do try {
                terminated = service.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException xx) {
                if (!interrupted) {
                    interrupted = true;
                    service.shutdownNow();
                }
            } while (!terminated);
            // Sets the interrupt flag again, because catching the exception cleared it.
            if (interrupted) Thread.currentThread().interrupt();
        } else throw new IllegalArgumentException();
    }

    @Override
    public final FileHandle2 openSession(String fileName) {
        // A null file name fails here, before the store is asked.
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        return fileDispatcher.openSession(fileName);
    }

    @Override
    public final boolean equals(Object that) {
        // There is no identity shortcut. A null argument or any other type gives false.
        if (that instanceof FileDispatcherWrapper) {
            ReferencedFileStore dispatcher = ((FileDispatcherWrapper) that).fileDispatcher;
            return fileDispatcher.equals(dispatcher);
        } else return false;
    }

    @Override
    public final int hashCode() {
        return fileDispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "FileDispatcherWrapper("
                + "fileDispatcher="
                + fileDispatcher
                + ')';
    }

}
