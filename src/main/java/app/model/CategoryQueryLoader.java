package app.model;

import android.app.WorkflowKind;

import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.crypto4.StorageWrapper;
import app.organization.SessionHandle;
import app.session5.ProcessingGateway;
import app.workflow4.ContractorActions;
import holders.ContractorHolder;
import idpoint.datasource_storage.database.Database;
import kotlinx.coroutines.CoroutineScope;
import request.CardBinder;
import request.Callback;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;
import kotlin.jvm.functions.Function0;

/**
 * The stored workflows of one category, as entries converted by listConverter. Given no
 * converter, the entries are the workflows paired with their days and passed with today to
 * cardBinder (ContractorActions kind 7). Like QueryPager, it reads nothing until setRetryLimit
 * starts an observer; previousQuery is the subscription its owner keeps for it.
 */
public final class CategoryQueryLoader implements SessionHandle {

    public final WorkflowKind category;

    public final ResourceWrapper queryManager;

    public final ProcessingGateway runManager;

    public final ProcessingGateway auxRunManager;

    public final Callback listConverter;

    public Function0 listener;

    public ContractorHolder activeQuery;

    public AutoCloseable previousQuery;

    public List entries = Collections.emptyList();

    public boolean ready;

    public CategoryQueryLoader(WorkflowKind category, ResourceWrapper queryManager, ProcessingGateway runManager, ProcessingGateway systemManager, Callback listConverter, CardBinder cardBinder) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(queryManager, "queryManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(systemManager, "systemManager");
        this.category = category;
        this.queryManager = queryManager;
        this.runManager = runManager;
        this.auxRunManager = systemManager;
        this.listConverter = listConverter != null ? listConverter : new ContractorActions(cardBinder, 7, this);
    }

    @Override
    public final List getEntries() {
        return this.entries;
    }

    @Override
    public final void setCallback(Function0 listener) {
        this.listener = listener;
        listener.invoke();
    }

    /** Closes the current observer and reads the category again, at most limit workflows (zero or less: all). */
    @Override
    public final void setRetryLimit(Integer limit) {
        try {
            closeQuery();
            this.activeQuery = null;
            this.ready = false;
            ResultHolder request = new ResultHolder();
            StorageWrapper storage = (StorageWrapper) this.queryManager.resource;
            ContractorHolder observer = new ContractorHolder(this.category, limit, (Database) storage.storage.handle, (CoroutineScope) storage.storage.delegate, new RequestBodyStore(this, request, 2));
            request.j = observer;
            this.activeQuery = observer;
        } catch (Throwable thrown) {
            throw ListLoader.<RuntimeException>sneakyThrow(thrown);
        }
    }

    final void deliver(List<?> rows) {
        this.entries = (List) this.listConverter.invoke(rows);
        this.ready = true;
        if (this.listener != null) {
            this.listener.invoke();
        }
    }

    @Override
    public final boolean isActive() {
        return this.ready;
    }

    private void closeQuery() throws Exception {
        ContractorHolder query = this.activeQuery;
        if (query != null) {
            query.close();
        }
    }

    @Override
    public final void close() throws Exception {
        // The subscription goes first, so no change restarts the query while it closes.
        AutoCloseable subscription = this.previousQuery;
        if (subscription != null) {
            subscription.close();
        }
        closeQuery();
    }
}
