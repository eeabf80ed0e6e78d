package app.model;

import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.crypto4.StorageWrapper;
import app.session5.ProcessingGateway;
import idpoint.datasource_storage.database.Database;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import request.Action;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

/**
 * The stored unions, kept up to date from the database: each delivery is converted by converter
 * into results, marks the loader loaded and is announced to onChanged. Nothing is read until
 * reload(limit) starts an observer for at most limit unions (zero or less: all).
 */
public final class ListLoader implements AutoCloseable {

    public final ResourceWrapper queryManager;

    public final ProcessingGateway runManager;

    public final Function1 converter;

    public Action onChanged;

    public AutoCloseable resource;

    public List results = Collections.emptyList();

    public boolean loaded;

    public ListLoader(ResourceWrapper queryManager, ProcessingGateway runManager, Function1 converter) {
        Intrinsics.checkNotNullParameter(queryManager, "queryManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(converter, "converter");
        this.queryManager = queryManager;
        this.runManager = runManager;
        this.converter = converter;
    }

    /** Closes the current observer and reads the unions again, at most limit of them (zero or less: all). */
    public final void reload(int limit) {
        try {
            close();
            this.resource = null;
            ResultHolder request = new ResultHolder();
            StorageWrapper storage = (StorageWrapper) this.queryManager.resource;
            app.flow.ResourceWrapper observer = new app.flow.ResourceWrapper(limit, (Database) storage.storage.handle, (CoroutineScope) storage.storage.delegate, new RequestBodyStore(this, request, 0));
            request.j = observer;
            this.resource = observer;
        } catch (Throwable thrown) {
            throw ListLoader.<RuntimeException>sneakyThrow(thrown);
        }
    }

    final void deliver(List<?> rows) {
        this.results = (List) this.converter.invoke(rows);
        this.loaded = true;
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

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
