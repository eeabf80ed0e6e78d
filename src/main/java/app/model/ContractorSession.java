package app.model;

import app.auth3.LambdaHandler;
import app.crypto.ResourceWrapper;
import app.crypto4.StorageWrapper;
import app.presentation.bridge.ScreenActionHandler;
import app.session5.ProcessingGateway;
import entity.ContractorEntity;
import holders.ContractorHolder;
import idpoint.datasource_storage.database.Database;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

/**
 * The stored contractor with one id, kept up to date from the database. Each change is stored in
 * contractorQuery and the changed fields go to contractorListener (see SessionTask kind 4).
 */
public final class ContractorSession implements AutoCloseable {

    public final ProcessingGateway runManager;

    public final ContractorHolder worker;

    public ContractorEntity contractorQuery;

    public ScreenActionHandler contractorListener;

    public ContractorSession(String contractorId, ResourceWrapper queryManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(contractorId, "contractorId");
        Intrinsics.checkNotNullParameter(queryManager, "queryManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.runManager = runManager;

        // As in RemoteQuery, the handler receives this instance before worker is assigned: the
        // stored contractor is delivered while the observer is being built.
        LambdaHandler handler = new LambdaHandler(14, this);
        StorageWrapper storage = (StorageWrapper) queryManager.resource;
        this.worker = new ContractorHolder(contractorId, (Database) storage.storage.handle, (CoroutineScope) storage.storage.delegate, handler);
    }

    @Override
    public final void close() throws Exception {
        // The observer's job is cancelled; the last contractor stays readable.
        this.worker.close();
    }
}
