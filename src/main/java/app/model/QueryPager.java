/*
 * Runs a database query identified by queryId as a SessionHandle that exposes its entries list and
 * ready flag. setRetryLimit first tears down any previous observer through close. It then builds a
 * new DatabaseObserver over the Database and CoroutineScope held in queryManager's StorageWrapper,
 * giving it a RequestBodyStore tied to this pager and a fresh ResultHolder, and keeps that
 * observer as the resource to release later. setCallback stores a listener and calls it once right
 * away. close releases the current resource in a way chosen by its runtime type.
 */
package app.model;

import app.common.util.AuthConstants;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.crypto4.StorageWrapper;
import app.organization.SessionHandle;
import app.session5.ProcessingGateway;
import app.sync.DatabaseObserver;
import idpoint.datasource_storage.database.Database;
import kotlinx.coroutines.CoroutineScope;
import request.Action;
import request.Callback;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function0;

public final class QueryPager implements SessionHandle {

    public final int queryId;

    public final ResourceWrapper queryManager;

    public final ProcessingGateway runManager;

    public final Callback listConverter;

    public Function0 listener;

    /**
     * The observer created by the latest setRetryLimit, or null before the first call and while a
     * restart is in progress.
     */
    public AutoCloseable resource;

    public List items;

    /**
     * Returned by isActive; setRetryLimit resets it to false before each new observer is created.
     */
    public boolean ready;

    public QueryPager(int queryId, ResourceWrapper queryManager, ProcessingGateway runManager, Callback listConverter) {
        Intrinsics.checkNotNullParameter(queryManager, "queryManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(listConverter, "listConverter");
        this.queryId = queryId;
        this.queryManager = queryManager;
        this.runManager = runManager;
        this.listConverter = listConverter;

        // Initial entries come from AuthConstants, so getEntries returns that shared value until
        // items is reassigned.
        items = AuthConstants.j;
    }

    @Override
    public final List getEntries() {
        return this.items;
    }

    @Override
    public final void setCallback(Function0 listener) {
        this.listener = listener;
        // The listener runs synchronously inside setCallback, so it may run before setRetryLimit
        // has created any observer.
        listener.invoke();
    }

    /**
     * Restarts the query: the old resource is closed and nulled and ready is reset before the new
     * observer is made, with the Integer (possibly null) passed to DatabaseObserver. Any
     * Throwable, including checked ones from close, propagates unchanged through sneakyThrow.
     */
    @Override
    public final void setRetryLimit(Integer pageSize) {
        try {
            close();
            this.resource = null;
            this.ready = false;
            final ResultHolder request = new ResultHolder();

            // Assumes queryManager.resource is a StorageWrapper whose storage holds a Database
            // handle and a CoroutineScope delegate. Any other type throws ClassCastException.
            StorageWrapper programDataValue = (StorageWrapper) this.queryManager.resource;
            DatabaseObserver observer = new DatabaseObserver(this.queryId, pageSize, (Database) programDataValue.storage.handle, (CoroutineScope) programDataValue.storage.delegate, new RequestBodyStore(this, request, 3));
            // The holder receives the observer only after construction, because the observer's
            // constructor needs the RequestBodyStore built around that holder.
            request.j = observer;
            this.resource = observer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean isActive() {
        return this.ready;
    }

    /**
     * Does nothing while resource is null. It does not null the field itself, which is why
     * setRetryLimit clears resource after calling it.
     */
    @Override
    public final void close() throws Exception {
        AutoCloseable resource = this.resource;
        if (resource != null) {
            if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
            } else if (resource instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) resource;
                // The shared common pool is left running; other executors are shut down and
                // awaited in one-day waits until they terminate.
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        // waits for termination, forcing a shutdown once if interrupted
                        boolean interrupted = false;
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
                        // Restores the interrupt flag that the wait loop absorbed, so the caller
                        // still sees the interruption.
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (resource instanceof TypedArray) {
                ((TypedArray) resource).recycle();
            } else if (resource instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) resource).release();
            } else {
                if (!(resource instanceof MediaDrm)) {
                    // Any resource that matches none of the handled types is rejected with
                    // IllegalArgumentException rather than left open.
                    throw new IllegalArgumentException();
                }
                ((MediaDrm) resource).release();
            }
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the original Throwable is thrown as-is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
