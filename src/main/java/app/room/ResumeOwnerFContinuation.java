/*
 * Saves the suspended state of RoomStore.loadAll, holding the SQLite connection across the
 * suspension.
 */
package app.room;

import app.coroutine.impl.ContinuationBase;
import app.sqlite.SqliteConnection;

public final class ResumeOwnerFContinuation extends ContinuationBase {
    public final RoomStore owner;
    public int label;
    public Object result;
    public SqliteConnection connection;

    public ResumeOwnerFContinuation(RoomStore roomStore, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = roomStore;
    }

    @Override // app.coroutine.impl.ContinuationBase
    public final Object resume(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so loadAll goes on from the saved label with the stored
        // result.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadAll(this);
    }
}
