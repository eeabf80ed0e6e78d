package taskflow;

import idpoint.datasource_storage.database.Database;
import java.util.concurrent.Callable;
import request.Callback;
import storage.ContractorStorageTransactions;
import storage.UnionStorageTransactions;
import storage.WorkflowStorageTransactions;
import storage.controller.StorageController;

/**
 * The body of a storage transaction (DatabaseAction kind 0): hands the callback a StorageController
 * over the wrapper's database and returns what the callback returns.
 */
public final class ResultTask implements Callable<Object> {
    public final Callback callback;
    public final int kind;
    public final app.flow.ResourceWrapper wrapper;

    public ResultTask(Callback callback, int kind, app.flow.ResourceWrapper wrapper) {
        this.callback = callback;
        this.kind = kind;
        this.wrapper = wrapper;
    }

    /** The controller over the database that a storage wrapper holds as its handle. */
    public static StorageController controllerOf(app.flow.ResourceWrapper wrapper) {
        Database database = (Database) wrapper.handle;
        return new StorageController(database, new ContractorStorageTransactions(database),
                new UnionStorageTransactions(database), new WorkflowStorageTransactions(database));
    }

    @Override
    public Object call() {
        return this.callback.invoke(controllerOf(this.wrapper));
    }
}
