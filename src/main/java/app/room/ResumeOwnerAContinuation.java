/*
 * Saves the suspended state of RoomStore.fetchFirst. On resume it stores the result and re-enters
 * fetchFirst with itself.
 */
package app.room;

import app.coroutine.impl.ContinuationBase;

public final class ResumeOwnerAContinuation extends ContinuationBase {
    public Object value;
    public Object result;
    public final RoomStore owner;
    public int label;

    public ResumeOwnerAContinuation(RoomStore roomStore, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = roomStore;
    }

    @Override // app.coroutine.impl.ContinuationBase
    public final Object resume(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as being resumed, so the re-entered
        // function goes on from label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return RoomStore.fetchFirst(this.owner, null, this);
    }
}
