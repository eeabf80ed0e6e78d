/*
 * Holds the collaborators for one resource: a network wrapper and scheduler given at construction,
 * an io dispatch queue taken from the queue controller, and a subscription and loader assigned
 * later. close touches only the loader. It closes the loader when it is AutoCloseable, or shuts it
 * down and waits when it is an ExecutorService. A null loader is skipped.
 */
package app.session5;

import app.auth3.AuthorizationHandler;
import app.core.PersistenceServiceWrapper;
import app.crypto4.QueueControllerWrapper;
import app.data.SensorSource;
import app.version.VersionHolder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import request.CardBinder;

public final class ResourceHolder implements AutoCloseable {
    public final SensorSource dispatchQueue;
    public CardBinder subscription;
    public final PersistenceServiceWrapper network;
    public AuthorizationHandler loader;
    public final VersionHolder scheduler;

    public ResourceHolder(PersistenceServiceWrapper persistenceServiceWrapper, VersionHolder versionHolder, QueueControllerWrapper queueControllerWrapper) {
        this.network = persistenceServiceWrapper;
        this.scheduler = versionHolder;
        // Takes the controller's io queue, not its callback queue.
        this.dispatchQueue = queueControllerWrapper.queueController.ioQueue();
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        try {
            Object authorizationHandler = this.loader;
            if (authorizationHandler != null) {
                if (authorizationHandler instanceof AutoCloseable) {
                    ((AutoCloseable) authorizationHandler).close();
                } else {
                    // A loader of any other kind throws IllegalArgumentException, which close
                    // rethrows unchecked.
                    if (!(authorizationHandler instanceof ExecutorService)) {
                        throw new IllegalArgumentException();
                    }
                    awaitShutdown((ExecutorService) authorizationHandler);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** Shuts the executor down and waits for it, keeping the interrupt status. */
    private static void awaitShutdown(ExecutorService service) {
        // Shutting down the common pool has no effect, so it is returned from at once.
        if (service == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = service.isTerminated();
        if (!terminated) {
            service.shutdown();
            boolean interrupted = false;
            // Loops in one-day waits until termination. Only the first interrupt triggers
            // shutdownNow, and waiting continues after each one.
            while (!terminated) {
                try {
                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        service.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            // Restores the interrupt flag that was cleared when awaitTermination threw.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Lets close rethrow checked exceptions without declaring them.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
