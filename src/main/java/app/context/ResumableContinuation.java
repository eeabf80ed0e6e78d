/*
 * A continuation that exposes the context it runs in and accepts a value to resume with.
 */
package app.context;

public interface ResumableContinuation {
    CoroutineContext getContext();

    void resume(Object obj);
}
