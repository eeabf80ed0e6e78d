/*
 * Saves the suspended state of RoomStore.fetchThird. The table names, current index, count, offset
 * and endpoint survive each suspension, so the loop over tables can go on where it stopped.
 */
package app.room;

import app.coroutine.impl.ContinuationBase;

public final class ResumeOwnerDContinuation extends ContinuationBase {
    public int index;
    public String[] tableNames;
    public RoomStore owner;
    public int label;
    public Object result;
    public int count;
    public int offset;
    public String tableName;
    public AuthenticationKind endpoint;
    public final RoomStore owner2;

    public ResumeOwnerDContinuation(RoomStore roomStore, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner2 = roomStore;
    }

    @Override // app.coroutine.impl.ContinuationBase
    public final Object resume(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The null and 0 arguments are placeholders; once the sign bit is set, fetchThird reads
        // its real state from this object.
        return RoomStore.fetchThird(this.owner2, null, 0, this);
    }
}
