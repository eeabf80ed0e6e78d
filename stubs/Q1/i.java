/* Stand-in for a Play services tasks internal under a short name: the completion source of a Task, on the real TaskCompletionSource. */
package Q1;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes its task: {@code b} with a result, {@code c} with an error, {@code d} with a result if not yet done. */
public class i extends TaskCompletionSource<Object> {
    public void b(Object result) {
        setResult(result);
    }

    public void c(Exception error) {
        setException(error);
    }

    /** Completes the task with result unless it is already complete; true when this call did. */
    public boolean d(Object result) {
        return trySetResult(result);
    }
}
