/*
 * Defers a completion callback for a ResourceTask in two hops. A mode 0 instance (task passed
 * first) posts a mode 1 copy of itself through the task's runManager. The mode 1 instance calls
 * the sink with the scope only when the task still holds the handle kept in transaction.j,
 * clearing that handle first.
 */
package app.task;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.data.FileHandle2;

import app.password2.DispatchLambda;

import app.session5.ProcessingGateway;

import app.util5.TaskUtils;

public final class LaunchTask implements Function0 {
    /**
     * Set only by the constructors: parameter order picks 0 or 1, and the fields are identical in
     * both.
     */
    public final int mode;
    public final DispatchLambda sink;
    public final FileHandle2 scope;
    public final ResourceTask task;
    public final t_2 transaction;

    public LaunchTask(ResourceTask resourceTask, t_2 resultHolder, DispatchLambda dispatchLambda, FileHandle2 fileHandle2) {
        this.mode = 0;
        this.task = resourceTask;
        this.transaction = resultHolder;
        this.sink = dispatchLambda;
        this.scope = fileHandle2;
    }

    public LaunchTask(t_2 resultHolder, ResourceTask resourceTask, DispatchLambda dispatchLambda, FileHandle2 fileHandle2) {
        this.mode = 1;
        this.transaction = resultHolder;
        this.task = resourceTask;
        this.sink = dispatchLambda;
        this.scope = fileHandle2;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ResourceTask resourceTask = this.task;
                ProcessingGateway processingGateway = resourceTask.runManager;
                TaskUtils.post(processingGateway, new LaunchTask(this.transaction, resourceTask, this.sink, this.scope), 3);
                return Unit.INSTANCE;
            default:
                Object obj = this.transaction.j;
                if (obj != null) {
                    AutoCloseable autoCloseable = (AutoCloseable) obj;
                    // Compared by identity: if cancel or a later launch has replaced
                    // task.closeable, this completion is stale and is dropped without calling the
                    // sink.
                    if (autoCloseable == this.task.closeable) {
                        this.task.closeable = null;
                        this.sink.invoke(this.scope);
                    }
                    return Unit.INSTANCE;
                }
                // A null j means no handle was ever stored, which is reported as an uninitialized
                // "transaction" property.
                Intrinsics.throwUninitializedPropertyAccessException("transaction");
                throw null;
        }
    }
}
