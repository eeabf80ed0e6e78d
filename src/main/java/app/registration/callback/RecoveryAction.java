/*
 * No-argument actions for RecoveryController. Kind 0 passes TRUE to stepHandler and kind 1 passes
 * FALSE. Any other kind, 2 as used by handleStatus, starts the status flow's info request and uses
 * a kind 7 EventHandler as its result callback.
 */
package app.registration.callback;

import kotlin.Unit;

import registration.ChildCertRegistration;

import request.Action;

public final class RecoveryAction implements Action {
    public final int kind;

    // Host class
    public final RecoveryController controller;

    public RecoveryAction(RecoveryController outer, int kind) {
        this.kind = kind;
        this.controller = outer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 is handed to the presenter by EventHandler kind 5, and kind 1 is given to
                // pendingTask.start by fail.
                this.controller.stepHandler.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                this.controller.stepHandler.invoke(Boolean.FALSE);
                return Unit.INSTANCE;

        }
        RecoveryController controller = this.controller;

        ChildCertRegistration statusFlow = controller.statusFlow;
        EventHandler handler = new EventHandler(controller, 7);

        statusFlow.getClass();
        // The request starts only while no stage is pending, which resetAll guarantees by clearing
        // pending; otherwise the call does nothing.
        if ((RequestStage)statusFlow.pending == null) {
            statusFlow.requestData = handler;
            statusFlow.notifyInfoRequested();
        }

        return Unit.INSTANCE;
    }
}
