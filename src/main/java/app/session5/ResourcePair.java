/*
 * Holds two file stores and exposes the primary as a SessionProvider. openSession checks the name
 * for null and hands it to the primary. createFile does the same but casts the handle to
 * FileReference, so a primary that returns another FileHandle2 makes it throw ClassCastException.
 * close releases the primary, then the secondary, by the same rule for each: an AutoCloseable is
 * closed, an ExecutorService other than the common pool is shut down and waited for, and anything
 * else raises IllegalArgumentException.
 */
package app.session5;

import app.crypto4.FileDispatcherWrapper;
import app.crypto4.TempFileDispatcherWrapper;
import app.data.FileHandle2;
import app.filecache.FileReference;
import app.storage.SessionProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class ResourcePair implements AutoCloseable, SessionProvider {
    public final FileDispatcherWrapper primary;
    /**
     * Only close touches this store; no session is opened from it.
     */
    public final TempFileDispatcherWrapper secondary;

    public ResourcePair(FileDispatcherWrapper primary, TempFileDispatcherWrapper secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final FileHandle2 openSession(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // Sessions come only from the primary store.
        return primary.openSession(fileName);
    }

    /**
     * A new, empty file named fileName in the primary store; the store gives FileReferences, whose
     * path the caller writes.
     */
    public final FileReference createFile(String fileName) {
        return (FileReference) openSession(fileName);
    }

    @Override
    public final void close() {
        try {
            FileDispatcherWrapper primary = this.primary;
            if (primary instanceof AutoCloseable) {
                ((AutoCloseable) primary).close();
            } else {
                if (!((Object) primary instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService executorService = (ExecutorService) (Object) primary;
                // The common pool is shared and is left running.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean executorCompleted = executorService.isTerminated();
                    if (!executorCompleted) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        // Waits in one-day slices until termination; the first interrupt forces
                        // shutdownNow, and later ones are swallowed.
                        while (!executorCompleted) {
                            try {
                                executorCompleted = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        // Restores the interrupt flag that the caught InterruptedException
                        // cleared.
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            // Reached only after the primary is released; if that release throws, the secondary
            // stays open.
            TempFileDispatcherWrapper type = secondary;
            if (type instanceof AutoCloseable) {
                ((AutoCloseable) type).close();
            } else {
                if (!((Object) type instanceof ExecutorService)) {
                    // A secondary of any other kind is rejected, after the primary is already
                    // released.
                    throw new IllegalArgumentException();
                }
                ExecutorService executorService = (ExecutorService) (Object) type;
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean executorCompleted = executorService.isTerminated();
                    if (!executorCompleted) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (!executorCompleted) {
                            try {
                                executorCompleted = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Whatever either release throws, checked or not, leaves close unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
