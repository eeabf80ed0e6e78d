/*
 * Deferred call that forwards to one of two handler fields on an EmergencyRequestHandler. The mode
 * is fixed when the task is built.
 */
package app.session5;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.core.ViewModelAction;

/**
 * Case 0 runs the owner's cancelHandler and any other value runs emergencyHandler. A null handler
 * is skipped, and Unit.INSTANCE is always returned.
 */
public final class ReleaseTask implements Function0 {

    /**
     * Chooses the handler field; fixed at construction.
     */
    public final int caseIndex;

    /**
     * Handler fields are read when invoke runs, not at construction, so handlers set or cleared
     * after the task was built still apply.
     */
    public final EmergencyRequestHandler owner;

    public ReleaseTask(EmergencyRequestHandler emergencyRequestHandler, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = emergencyRequestHandler;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        switch (caseIndex) {
            case 0:
                ViewModelAction viewModelAction = owner.cancelHandler;
                if (viewModelAction != null) {
                    viewModelAction.invoke();
                    unit = Unit.INSTANCE;
                } else {
                    unit = Unit.INSTANCE;
                }
                return unit;
            default:
                ViewModelAction viewModelAction2 = owner.emergencyHandler;
                if (viewModelAction2 != null) {
                    viewModelAction2.invoke();
                    unit = Unit.INSTANCE;
                } else {
                    unit = Unit.INSTANCE;
                }
                return unit;
        }
    }
}
