/*
 * Marks the wizard as presented and then runs an optional follow-up action. Both kinds behave the
 * same way. Kind 0 is created after a delayed presentation by WizardTask, and kind 1 after a
 * direct presentation in navigateToStep.
 */
package app.wizard;

import kotlin.Unit;

import request.Action;

public final class WizardCallback implements Action {
    public final int kind;
    public final WizardView wizardView;
    public final Action action;

    public WizardCallback(WizardView wizardView, Action action, int kind) {
        this.kind = kind;
        this.wizardView = wizardView;
        this.action = action;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The flag is set before the follow-up runs, so the follow-up already sees the
                // wizard as presented; a navigateToStep call made from it just runs its own
                // action.
                this.wizardView.presented = true;
                Action action = this.action;
                if (action != null) {
                    action.invoke();
                    break;
                }
                break;
            default:
                this.wizardView.presented = true;
                Action action2 = this.action;
                if (action2 != null) {
                    action2.invoke();
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
