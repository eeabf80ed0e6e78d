/*
 * Bundles trackers, a transport factory, a queue controller and a time dispatcher, and offers file
 * helpers, timed tasks and scopes on top of them. createTimedTask picks the executor dispatch
 * queue for background work or the handler dispatch queue otherwise. It turns the process step
 * into a delay in seconds through timeoutSeconds. openScope delegates to the background executor.
 * close shuts the executor, then the background executor, then the I/O executor.
 */
package app.session5;

import app.callback.NoWhenBranchException;
import app.checkout.ProcessStep;
import app.crypto4.ConnectivityTrackerWrapper;
import app.crypto4.MemoryTrackerWrapper;
import app.crypto4.ProcessTrackerWrapper;
import app.crypto4.QueueControllerWrapper;
import app.crypto4.SecureTransportFactory;
import app.crypto4.TimeDispatcherWrapper;
import app.filecache.ExecutorDispatchQueue;
import app.filecache.DispatchProvider;
import app.storage.ScopeProvider;
import app.util5.ClientUtils;
import request.Action;
import request.Callback;
import support.tasks.FileUtilsKt;
import support.tasks.HandlerDispatchQueue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public final class ProcessingGateway implements AutoCloseable, ScopeProvider {


    public final SecureTransportFactory store;

    public final MemoryTrackerWrapper executor;

    public final ConnectivityTrackerWrapper backgroundExecutor;

    public final ProcessTrackerWrapper ioExecutor;

    public final QueueControllerWrapper settings;

    public final TimeDispatcherWrapper environment;

    /** The time source that callers read the calendar from (clock.calendar): the environment. */
    public final TimeDispatcherWrapper clock;

    public ProcessingGateway(SecureTransportFactory store,
                             MemoryTrackerWrapper executor,
                             ConnectivityTrackerWrapper backgroundExecutor,
                             ProcessTrackerWrapper ioExecutor,
                             QueueControllerWrapper settings,
                             TimeDispatcherWrapper environment) {
        this.store = store;
        this.executor = executor;
        this.backgroundExecutor = backgroundExecutor;
        this.ioExecutor = ioExecutor;
        this.settings = settings;
        this.environment = environment;
        this.clock = environment;
    }


    public void removeItem(Path itemPath) {
        // Removes the path together with any contents, as FileUtilsKt.deleteRecursively does.
        FileUtilsKt.deleteRecursively(itemPath);
    }

    public boolean isExistingDirectory(Path path) {
        StandardOpenOption[] openOptions = FileUtilsKt.DEFAULT_OPEN_OPTIONS;
        // False for a missing path or a regular file; Files.isDirectory follows symbolic links by
        // default.
        return Files.exists(path) && Files.isDirectory(path);
    }


    public AutoCloseable createTimedTask(ProcessStep step, boolean isBackground, Action timeoutAction) {
        QueueControllerWrapper rm = settings;
        DispatchProvider queueController = rm.queueController;


        // A null step means no delay; e.g. step ordinal 2 in the background schedules
        // timeoutAction after 600.0 seconds on the executor.
        if (isBackground) {
            // The provider must return an ExecutorDispatchQueue here, and a HandlerDispatchQueue
            // in the other branch, or the cast throws ClassCastException.
            ExecutorDispatchQueue dispatchQueue = (ExecutorDispatchQueue) queueController.executorDispatcher();
            double delaySecs;
            if (step == null) delaySecs = 0;
            else delaySecs = timeoutSeconds(step);
            return ClientUtils.scheduleTimeout(dispatchQueue.executor, delaySecs, timeoutAction);
        } else {
            HandlerDispatchQueue queue = (HandlerDispatchQueue) queueController.handlerDispatcher();
            double delaySecs;
            if (step == null) delaySecs = 0;
            else delaySecs = timeoutSeconds(step);
            return queue.startTracking(delaySecs, timeoutAction);
        }
    }

    /**
     * Maps step ordinals 0 to 4 to 10, 5, 600, 15 and 1 seconds; any other ordinal throws
     * NoWhenBranchException, and a null step throws NullPointerException.
     */
    public static double timeoutSeconds(ProcessStep step) {
        switch (step.ordinal()) {
            case 0:
                return 10.0;
            case 1:
                return 5.0;
            case 2:
                return 600.0;
            case 3:
                return 15.0;
            case 4:
                return 1.0;
            default:
                throw new NoWhenBranchException();
        }
    }

    @Override
    public AutoCloseable openScope(Callback callback) {
        return backgroundExecutor.openScope(callback);
    }

    @Override
    public void close() {
        // Closing stops at the first failure: a throw from executor skips both later closes, and a
        // checked exception from backgroundExecutor skips ioExecutor.
        executor.close();
        try {
            backgroundExecutor.close();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        ioExecutor.close();
    }

    // Rethrows a checked exception from a close without declaring it, as the other closers do.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the original exception unchanged through an unchecked cast; the return type
        // lets callers write throw.
        throw (T) thrown;
    }



}
