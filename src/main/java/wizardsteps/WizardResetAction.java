/*
 * Action that ends a wizard operation by clearing the wizard's processing flag and running any
 * pending action. Kind 0 does only that. Other kinds first record the current step index, mark the
 * extension shown and focus it while an extension is presented, then announce a state change.
 * StepCompletionAction runs this action after it removes the extension screen.
 */
package wizardsteps;

import kotlin.Unit;

import app.coroutine.Intrinsics;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import request.Action;

public final class WizardResetAction implements Action {
    public final int kind;
    public final RegistrationWizardBaseFragment wizard;

    public WizardResetAction(RegistrationWizardBaseFragment registrationWizardBaseFragment, int i) {
        this.kind = i;
        this.wizard = registrationWizardBaseFragment;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
                // processing is cleared before processPendingAction is called.
                registrationWizardBaseFragment.processing = false;
                registrationWizardBaseFragment.processPendingAction();
                return Unit.INSTANCE;
            default:
                RegistrationWizardBaseFragment registrationWizardBaseFragment2 = this.wizard;
                if (registrationWizardBaseFragment2.extensionPresented) {
                    // The index is read from the wizard view when this runs, not when the action
                    // was created.
                    registrationWizardBaseFragment2.getViewModel().selectedIndex = registrationWizardBaseFragment2.getWizardView().getCurrentStepIndex();
                    registrationWizardBaseFragment2.getViewModel().extensionShown = true;
                    ExtensionView extensionView = registrationWizardBaseFragment2.extensionView;
                    if (extensionView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extensionView");
                        throw null;
                    }
                    registrationWizardBaseFragment2.isExtensionPending();
                    extensionView.setFocusable(true);
                }
                // The state change is announced even when no extension is presented, and before
                // processing is cleared.
                registrationWizardBaseFragment2.notifyStateChanged();
                registrationWizardBaseFragment2.processing = false;
                registrationWizardBaseFragment2.processPendingAction();
                return Unit.INSTANCE;
        }
    }
}
