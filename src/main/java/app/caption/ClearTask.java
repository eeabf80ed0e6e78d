/*
 * The delayed callback that scheduleTimers posts for one timer slot of a CaptionView. When run, it
 * empties that slot's timer and task, then invokes the stored task.
 */
package app.caption;

import app.callback.Action;

import kotlin.Unit;

public final class ClearTask implements Action {

    public final int kind;

    public final CaptionView owner;

    public final kotlin.jvm.functions.Function0 onDone;

    public ClearTask(CaptionView owner, kotlin.jvm.functions.Function0 onDone, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public final Object run() {
        // Kind 0 clears the short slot and any other value clears the long one. The fields are
        // nulled before invoking the task.
        switch (kind) {
            case 0: {
                CaptionView owner = this.owner;
                owner.shortTimer = null;
                owner.shortTask = null;
                onDone.invoke();
                return Unit.INSTANCE;
            }
            default: {
                CaptionView owner = this.owner;
                owner.longTimer = null;
                owner.longTask = null;
                onDone.invoke();
                return Unit.INSTANCE;
            }
        }
    }

}
