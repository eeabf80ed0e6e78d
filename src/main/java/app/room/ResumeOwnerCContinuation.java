/*
 * Saves the suspended state of RoomStore.fetchSecond, holding the store and the open SQLite
 * connection across the suspension.
 */
package app.room;

import app.coroutine.impl.ContinuationBase;
import app.sqlite.SqliteConnection;

public final class ResumeOwnerCContinuation extends ContinuationBase {
    public RoomStore store;
    public final RoomStore owner;
    public SqliteConnection connection;
    public int label;
    public Object result;

    public ResumeOwnerCContinuation(RoomStore roomStore, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = roomStore;
    }

    @Override // app.coroutine.impl.ContinuationBase
    public final Object resume(Object obj) {
        this.result = obj;
        // With the sign bit set, fetchSecond goes on from the saved label instead of building a
        // fresh continuation.
        this.label |= Integer.MIN_VALUE;
        return RoomStore.fetchSecond(this.owner, this);
    }
}
