/*
 * Action whose result depends on kind: kinds 0 and 1 return Unit and do nothing else, while any
 * other kind reports whether the source dialog's job has finished.
 */
package app.room;

import kotlin.Unit;
import request.Action;

public final class DispatchAction implements Action {
    public final int kind;
    public final MessageDialog source;

    public DispatchAction(MessageDialog messageDialog, int i) {
        this.kind = i;
        this.source = messageDialog;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default:
                MessageDialog messageDialog = this.source;
                // True once the job is no longer active or has been cancelled; a job that is still
                // running gives false.
                return Boolean.valueOf(!messageDialog.job.isActive() || messageDialog.job.isCancelled());
        }
    }
}
