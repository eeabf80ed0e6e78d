/*
 * Holds a list loader, an update wrapper and a task handle that the reference adapter resolves,
 * and implements SessionResource over them. The handle comes from WorkflowKind.TASK with an
 * ActionHandler bound to this host. notifyChanged asks the loader for a LOAD only while that
 * handle is active. close closes the loader, then the wrapper, and then releases the handle in a
 * way that depends on its runtime type.
 */
package app.session3;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import app.auth.flow.ListLoader;
import app.auth5.ActionHandler;
import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.ReflectiveMapper1;
import app.data.LoadKind;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.document2.TasksEntity;
import app.flow.ResourceWrapper;
import app.organization.SessionHandle;
import window.ReferenceAdapter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import android.app.WorkflowKind;

/**
 * Bundles a list loader, an update wrapper and an executor handle; snapshot always reports
 * TasksEntity.
 */
public final class SessionHost implements SessionResource {
    public final ListLoader sessionCoordinator;
    public final ResourceWrapper updateHandler;
    public final SessionHandle executor;

    public SessionHost(ReflectiveMapper1 reflectiveMapper1, ReferenceAdapter referenceAdapter, ReflectiveFactory2 reflectiveFactory2, ReflectiveFactory2 reflectiveFactory22, ReflectiveFactory2 reflectiveFactory23, ReflectiveFactory2 reflectiveFactory24, ReflectiveMapper1 reflectiveMapper12) throws Exception {
        this.sessionCoordinator = new ListLoader(reflectiveMapper1, reflectiveFactory2, reflectiveFactory22, reflectiveFactory23, reflectiveFactory24);
        this.updateHandler = new ResourceWrapper(reflectiveMapper12);
        // Resolved last, so the ActionHandler receives this host after sessionCoordinator and
        // updateHandler are already set.
        this.executor = (SessionHandle) referenceAdapter.resolve(WorkflowKind.TASK, new ActionHandler(2, this));
    }

    @Override // app.document2.SessionResource
    public final SessionState snapshot() {
        return TasksEntity.INSTANCE;
    }

    @Override // app.document2.SessionResource
    public final void close() throws Exception {
        this.sessionCoordinator.close();
        this.updateHandler.close();
        SessionHandle sessionHandle = this.executor;
        // The AutoCloseable check comes first, so a handle that is both AutoCloseable and
        // ExecutorService is closed only through close().
        if (sessionHandle instanceof AutoCloseable) {
            ((AutoCloseable) sessionHandle).close();
            return;
        }
        if (sessionHandle instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) sessionHandle;
            // The shared common pool is never shut down, and an executor that has already
            // terminated is left as it is.
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean terminated = executorService.isTerminated();
            if (terminated) {
                return;
            }
            executorService.shutdown();
            boolean interrupted = false;
            // Waits in one-day slices until termination. The first interrupt calls shutdownNow and
            // waiting goes on; after that the thread's interrupt flag is restored.
            while (!terminated) {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException unused) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
                return;
            }
            return;
        }
        // TypedArray is recycled, while MediaMetadataRetriever and MediaDrm are released.
        if (sessionHandle instanceof TypedArray) {
            ((TypedArray) sessionHandle).recycle();
            return;
        }
        if (sessionHandle instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) sessionHandle).release();
        } else if ((Object) sessionHandle instanceof MediaDrm) {
            ((MediaDrm) (Object) sessionHandle).release();
        } else {
            // Any other handle type throws IllegalArgumentException, after the loader and wrapper
            // are already closed.
            throw new IllegalArgumentException();
        }
    }

    @Override // app.document2.SessionResource
    public final void notifyChanged() {
        // While the handle is inactive a change notification is dropped and no load is requested.
        if (!this.executor.isActive()) {
            return;
        }
        LoadKind b = LoadKind.LOAD;
        this.sessionCoordinator.requestLoad(b);
    }
}
