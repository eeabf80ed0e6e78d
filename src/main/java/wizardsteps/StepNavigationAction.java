/*
 * Either moves the wizard to a step for a given session entity or dismisses the current step. When
 * both the entity and the index are present, a StepSelectionAction is given to goToStep so the
 * extension screen is swapped or refreshed. Otherwise the wizard view dismisses its step with a
 * RegistrationCallback wrapping a StepCompletionAction of kind 1, and a state change is announced.
 */
package wizardsteps;

import app.document2.SessionState;
import app.registration.callback.RegistrationCallback;

import kotlin.Unit;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import app.wizard.WizardView;

import request.Action;

public final class StepNavigationAction implements Action {
    public final SessionState entity;
    public final Integer index;
    public final RegistrationWizardBaseFragment wizard;
    public final boolean animate;
    public final WizardResetAction action;
    public final boolean refresh;

    public StepNavigationAction(SessionState sessionState, Integer num, RegistrationWizardBaseFragment registrationWizardBaseFragment, boolean z, WizardResetAction wizardResetAction, boolean z2) {
        this.entity = sessionState;
        this.index = num;
        this.wizard = registrationWizardBaseFragment;
        this.animate = z;
        this.action = wizardResetAction;
        this.refresh = z2;
    }

    @Override // request.Action
    public final Object invoke() {
        SessionState sessionState = this.entity;
        RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
        boolean z = this.animate;
        // Both the entity and the index are required. For example, an entity with a null index
        // still takes the dismiss branch.
        if (sessionState != null && this.index != null) {
            // Unlike StepLoadAction, this passes false as goToStep's third argument and the
            // animate value as the fourth. The refresh flag travels inside StepSelectionAction.
            registrationWizardBaseFragment.goToStep(new StepSelectionAction(sessionState, registrationWizardBaseFragment, this.refresh, z), this.index.intValue(), false, z, this.action);
        } else {
            // Nothing to show: close the current step, then drop the extension screen
            StepCompletionAction stepCompletionAction = new StepCompletionAction(registrationWizardBaseFragment, this.action, 1);
            WizardView.dismissStep$default(registrationWizardBaseFragment.getWizardView(), z, new RegistrationCallback(registrationWizardBaseFragment, 20, stepCompletionAction), 1);
            // The state change is announced right after dismissStep is called, without waiting for
            // its callback.
            registrationWizardBaseFragment.notifyStateChanged();
        }
        return Unit.INSTANCE;
    }
}
