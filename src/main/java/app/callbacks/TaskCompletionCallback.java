package app.callbacks;

import app.task.CancelHandle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import request.Callback;

/**
 * Hands the outcome of a Play services task to a callback, unless its handle was closed first; the
 * handle is closed once the outcome is delivered. Kind 7 (the SMS retriever) passes whether the
 * task succeeded.
 */
public final class TaskCompletionCallback implements OnCompleteListener {
    public final CancelHandle handle;
    public final int kind;
    public final Callback callback;

    public TaskCompletionCallback(CancelHandle handle, int kind, Callback callback) {
        this.handle = handle;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        if (this.handle.closed) {
            return;
        }
        this.handle.closed = true;
        this.callback.invoke(task.isSuccessful());
    }
}
