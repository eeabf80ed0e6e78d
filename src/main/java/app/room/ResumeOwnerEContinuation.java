/*
 * Saves the suspended state of RoomStore.fetchFourth, keeping the table array, index, count and
 * current endpoint so its loop over tables can resume.
 */
package app.room;

import app.coroutine.impl.ContinuationBase;

public final class ResumeOwnerEContinuation extends ContinuationBase {
    public int index;
    public int count;
    public String[] tableNames;
    public final RoomStore owner;
    public int label;
    public Object result;
    public String tableName;
    public AuthenticationKind endpoint;

    public ResumeOwnerEContinuation(RoomStore roomStore, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = roomStore;
    }

    @Override // app.coroutine.impl.ContinuationBase
    public final Object resume(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The null and 0 arguments are placeholders; the sign bit makes fetchFourth take its state
        // from these fields.
        return RoomStore.fetchFourth(this.owner, null, 0, this);
    }
}
