/*
 * Saves the suspended state of ResourceLock.acquire; the lock and indexes fields hold its locals
 * across the suspension.
 */
package app.room;

import app.context.ResumableContinuation;
import app.coroutine.impl.ContinuationBase;

public final class ResumeOwnerBContinuation extends ContinuationBase {
    public ResourceLock lock;
    public final ResourceLock owner;
    public int[] indexes;
    public int label;
    public Object result;

    public ResumeOwnerBContinuation(ResourceLock resourceLock, ResumableContinuation continuation) {
        super(continuation);
        this.owner = resourceLock;
    }

    @Override // app.coroutine.impl.ContinuationBase
    public final Object resume(Object obj) {
        this.result = obj;
        // The sign bit tells acquire this is a resume, and the null argument is ignored because
        // the state lives in this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.acquire(null, this);
    }
}
