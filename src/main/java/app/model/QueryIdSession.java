package app.model;

import app.auth3.LambdaHandler;
import app.callback2.ActionAdapter;
import app.crypto.ResourceWrapper;
import app.crypto4.StorageWrapper;
import app.session5.ProcessingGateway;
import app.sync.DatabaseObserver;
import entity.UnionEntity;
import idpoint.datasource_storage.database.Database;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

/**
 * The stored union with one id, kept up to date from the database. Each change is stored in
 * categoryQuery and the changed sections go to dataSource (see SessionTask kind 5).
 */
public final class QueryIdSession implements AutoCloseable {

    public final ProcessingGateway runManager;

    public final DatabaseObserver worker;

    public UnionEntity categoryQuery;

    public ActionAdapter dataSource;

    /** The stored union under the name its observers read it by. */
    public final UnionEntity getCancelable() {
        return this.categoryQuery;
    }

    public final UnionEntity getUnion() {
        return this.categoryQuery;
    }

    public QueryIdSession(int unionId, ResourceWrapper queryManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(queryManager, "queryManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.runManager = runManager;

        // As in ContractorSession, the handler receives this instance before worker is assigned:
        // the stored union is delivered while the observer is being built.
        LambdaHandler handler = new LambdaHandler(15, this);
        StorageWrapper storage = (StorageWrapper) queryManager.resource;
        this.worker = new DatabaseObserver(unionId, (Database) storage.storage.handle, (CoroutineScope) storage.storage.delegate, handler);
    }

    @Override
    public final void close() {
        // The observer's job is cancelled; the last union stays readable.
        this.worker.close();
    }
}
