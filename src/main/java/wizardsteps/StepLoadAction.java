/*
 * Deferred action that sends the wizard to a stored step index. It passes its animate and flag
 * values to goToStep along with a wrapped callback, and as the final argument a
 * StepCompletionAction of kind 0 built around the stored reset action.
 */
package wizardsteps;

import app.caption.ActionTask;

import kotlin.Unit;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import request.Action;
import request.Callback;

public final class StepLoadAction implements Action {
    public final RegistrationWizardBaseFragment wizard;
    public final int index;
    public final boolean animate;
    public final boolean flag;
    public final Callback callback;
    public final WizardResetAction action;

    public StepLoadAction(RegistrationWizardBaseFragment registrationWizardBaseFragment, int i, boolean z, boolean z2, Callback callback, WizardResetAction wizardResetAction) {
        this.wizard = registrationWizardBaseFragment;
        this.index = i;
        this.animate = z;
        this.flag = z2;
        this.callback = callback;
        this.action = wizardResetAction;
    }

    @Override // request.Action
    public final Object invoke() {
        RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
        // The stored callback is not passed directly: it is wrapped in an ActionTask together with
        // the wizard. The step-completion action gets the stored reset action, not this action.
        registrationWizardBaseFragment.goToStep(new ActionTask(this.callback, 28, registrationWizardBaseFragment), this.index, this.animate, this.flag, new StepCompletionAction(registrationWizardBaseFragment, this.action, 0));
        return Unit.INSTANCE;
    }
}
