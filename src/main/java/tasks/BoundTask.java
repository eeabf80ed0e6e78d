package tasks;

import identification.IdentificationResetter;
import request.Action;

/**
 * A step of an identification reset, bound to its resetter. Kind 3: the session on the soft token
 * has closed, so the reset is over; the resetter may reset again and the callback is told.
 */
public final class BoundTask implements Action {
    public final IdentificationResetter resetter;
    public final int kind;
    public final Action callback;

    public BoundTask(IdentificationResetter resetter, int kind, Action callback) {
        this.resetter = resetter;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        resetter.resetting = false;
        return callback.invoke();
    }
}
