/*
 * Forwards one value to the host's StatusView and picks the setter by kind: 0 sets the title, 1
 * the info, 2 the counter, and any other kind the step status. It returns Unit to fit the Callback
 * contract.
 */
package app.status;

import app.wizard.StepState;

import request.Callback;

import app.coroutine.Intrinsics;

import kotlin.Unit;

public final class ViewUpdateAction implements Callback {
    public final int kind;
    public final ItemContainer host;

    public ViewUpdateAction(ItemContainer statusView, int i2) {
        this.kind = i2;
        this.host = statusView;
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        switch (this.kind) {
            case 0:
                str = (String) obj;
                this.host.contentView.setTitle(str);
                return Unit.INSTANCE;
            case 1:
                str = (String) obj;
                this.host.contentView.setInfo(str);
                return Unit.INSTANCE;
            case 2:
                str = (String) obj;
                this.host.contentView.setCounter(str);
                return Unit.INSTANCE;
            default:
                // The default branch expects a StepState and fails the null check rather than pass
                // null to setStatus.
                StepState state = (StepState) obj;
                StatusView contentView = this.host.contentView;
                Intrinsics.checkNotNull(state);
                contentView.setStatus(state);
                return Unit.INSTANCE;
        }
    }
}
