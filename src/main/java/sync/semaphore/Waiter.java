/*
 * Declares an await that takes a Continuation and a release that takes one object.
 */
package sync.semaphore;

import app.continuation.Continuation;

public interface Waiter {
    Object await(Continuation continuation);

    void release(Object obj);
}
