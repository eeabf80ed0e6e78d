package taskcall;

import request.Callback;
import taskflow.ResultTask;

/**
 * The body of a storage transaction whose result nobody reads (DatabaseAction's other kinds): runs
 * the callback on a StorageController over the wrapper's database.
 */
public final class CallbackTask implements Runnable {
    public final Callback callback;
    public final int kind;
    public final app.flow.ResourceWrapper wrapper;

    public CallbackTask(Callback callback, int kind, app.flow.ResourceWrapper wrapper) {
        this.callback = callback;
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.callback.invoke(ResultTask.controllerOf(this.wrapper));
    }
}
