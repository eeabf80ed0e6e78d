package storage.controller;

import app.flow.ResourceWrapper;
import app.identification2.TaskDispatcher;
import idpoint.datasource_storage.database.Database;
import kotlin.Unit;
import request.Action;
import request.Callback;
import taskcall.CallbackTask;
import taskflow.ResultTask;

/**
 * Action that runs its callback inside a database transaction. The variant is chosen by index.
 */
public final class DatabaseAction implements Action {
    public final int index;
    public final ResourceWrapper wrapper;
    public final Callback callback;

    public DatabaseAction(ResourceWrapper task_session, Callback completion, int cmd_id) {
        index = cmd_id;
        wrapper = task_session;
        callback = completion;
    }

    /** Run as an Action, it does the same as call. */
    @Override
    public final Object invoke() {
        return call();
    }

    public final Object call() {
        switch (index) {
            // Only index 0 passes the transaction's result back to the caller. Any other index
            // returns Unit.INSTANCE whatever the transaction yields.
            case 0 -> {
                return ((Database) wrapper.handle).runInTransaction(
                        new TaskDispatcher(19, new ResultTask(callback, 1, wrapper)));
            }
            default -> {
                CallbackTask dbt = new CallbackTask(callback, 16, wrapper);
                ((Database) wrapper.handle).runInTransaction(new TaskDispatcher(20, dbt));
                return Unit.INSTANCE;
            }
        }
    }
}
