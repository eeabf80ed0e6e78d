package app.model;

import app.callback2.Counterparty;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.crypto4.StorageWrapper;
import app.model2.EdoRoleType;
import entity.ContractorEntity;
import app.session5.ProcessingGateway;
import idpoint.datasource_storage.database.Database;
import kotlinx.coroutines.CoroutineScope;
import request.Action;
import request.Callback;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored contractors of one EDO role, kept up to date from the database in results as their
 * list rows (Counterparty). Nothing is read until reload(limit) starts an observer for at most
 * limit contractors (zero or less: all). The first delivery marks the loader loaded and tells
 * callback so (with true); every delivery is then announced to onChanged.
 */
public final class CategoryLoader implements AutoCloseable {

    public final EdoRoleType role;

    public final ResourceWrapper queryManager;

    public final ProcessingGateway runManager;

    public final Callback callback;

    public Action onChanged;

    public AutoCloseable resource;

    public List results = Collections.emptyList();

    public boolean loaded;

    public CategoryLoader(EdoRoleType role, ResourceWrapper queryManager, ProcessingGateway runManager, Callback callback) {
        Intrinsics.checkNotNullParameter(role, "role");
        Intrinsics.checkNotNullParameter(queryManager, "queryManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.role = role;
        this.queryManager = queryManager;
        this.runManager = runManager;
        this.callback = callback;
    }

    /** Closes the current observer and reads the role's contractors again, at most limit of them. */
    public final void reload(int limit) {
        try {
            close();
            this.resource = null;
            ResultHolder request = new ResultHolder();
            StorageWrapper storage = (StorageWrapper) this.queryManager.resource;
            app.flow.ResourceWrapper observer = new app.flow.ResourceWrapper(this.role, limit, (Database) storage.storage.handle, (CoroutineScope) storage.storage.delegate, new RequestBodyStore(this, request, 1));
            request.j = observer;
            this.resource = observer;
        } catch (Throwable thrown) {
            throw ListLoader.<RuntimeException>sneakyThrow(thrown);
        }
    }

    final void deliver(List<?> rows) {
        // Each stored contractor is listed as its row item.
        List<Counterparty> items = new ArrayList<>(rows.size());
        for (Object row : rows) {
            items.add(new Counterparty((ContractorEntity) row));
        }
        this.results = items;
        if (!this.loaded) {
            this.loaded = true;
            this.callback.invoke(Boolean.TRUE);
        }
        Action listener = this.onChanged;
        if (listener != null) {
            listener.invoke();
        }
    }

    @Override
    public final void close() throws Exception {
        // The last results stay readable after closing.
        AutoCloseable current = this.resource;
        if (current != null) {
            current.close();
        }
    }
}
