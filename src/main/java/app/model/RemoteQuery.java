/*
 * Owns one DatabaseObserver for a query, created in the constructor from the Database and
 * CoroutineScope inside queryManager's StorageWrapper and given a LambdaHandler bound to this
 * object. The constructor stores runManager and remoteFileManager, and leaves dataSource, config,
 * state and items null. close shuts the observer down in a way chosen by its runtime type.
 */
package app.model;

import app.auth3.LambdaHandler;
import app.callback2.ActionAdapter;
import app.checkout.RemoteFileManager;
import app.crypto.ResourceWrapper;
import app.crypto4.StorageWrapper;
import app.session5.FileCacheEntry;
import app.session5.ProcessingGateway;
import app.sync.DatabaseObserver;
import entity.WorkflowEntity;
import idpoint.datasource_storage.database.Database;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class RemoteQuery implements AutoCloseable {

    public final ProcessingGateway runManager;

    public final RemoteFileManager remoteFileManager;

    public final DatabaseObserver worker;

    public WorkflowEntity dataSource;

    public ActionAdapter config;

    public FileCacheEntry state;

    public ArrayList items;

    public RemoteQuery(int queryId, ResourceWrapper queryManager, RemoteFileManager remoteFileManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(queryManager, "queryManager");
        Intrinsics.checkNotNullParameter(remoteFileManager, "remoteFileManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.remoteFileManager = remoteFileManager;
        this.runManager = runManager;

        // The LambdaHandler receives this before worker is assigned, so it holds a reference to an
        // object that is not yet fully constructed.
        LambdaHandler dispatchLambda = new LambdaHandler(16, this);
        // queryManager.resource must be a StorageWrapper whose storage handle and delegate are a
        // Database and a CoroutineScope, or construction fails with ClassCastException.
        StorageWrapper programDataValue = (StorageWrapper)queryManager.resource;

        // This DatabaseObserver constructor takes no page size, unlike the one QueryPager uses.
        this.worker = new DatabaseObserver(queryId, (Database)programDataValue.storage.handle, (CoroutineScope)programDataValue.storage.delegate, dispatchLambda, (byte)0);
    }

    @Override
    public final void close() {
        // An AutoCloseable worker is closed directly; otherwise the worker must be an
        // ExecutorService, or IllegalArgumentException is thrown.
        if (this.worker instanceof AutoCloseable) {
            this.worker.close();
        } else {
            if (!((Object) this.worker instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService service = (ExecutorService) (Object) this.worker;
            // The shared common pool is never shut down; any other executor is shut down and
            // awaited in one-day waits until it terminates.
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
                    // Re-sets the interrupt flag swallowed by the wait loop, so the interruption
                    // is not lost to callers.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }
}
