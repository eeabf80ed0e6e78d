/*
 * Callback whose behaviour is chosen by kind. Kind 0 receives a step index and, while the
 * extension is presented, stores it as the view model's selected index. Any other kind receives a
 * Boolean that is only checked for null. While the extension is presented, it records the wizard's
 * current step index and marks the extension hidden. In every case it then takes focus away from
 * the extension view and clears the wizard's processing flag before running any pending action.
 */
package wizardsteps;

import kotlin.Unit;

import app.coroutine.Intrinsics;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import request.Callback;

public final class StepStateListener implements Callback {
    public final int kind;
    public final RegistrationWizardBaseFragment wizard;

    public StepStateListener(RegistrationWizardBaseFragment registrationWizardBaseFragment, int i) {
        this.kind = i;
        this.wizard = registrationWizardBaseFragment;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Integer num = (Integer) obj;
                // getClass() is called only so that a null argument throws before it can be
                // stored.
                num.getClass();
                RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
                // When no extension is presented, the index is dropped.
                if (registrationWizardBaseFragment.extensionPresented) {
                    registrationWizardBaseFragment.getViewModel().selectedIndex = num;
                }
                return Unit.INSTANCE;
            default:
                ((Boolean) obj).getClass();
                RegistrationWizardBaseFragment registrationWizardBaseFragment2 = this.wizard;
                if (registrationWizardBaseFragment2.extensionPresented) {
                    // The selected index comes from the wizard view, not from the Boolean
                    // argument, whose value is ignored.
                    registrationWizardBaseFragment2.getViewModel().selectedIndex = registrationWizardBaseFragment2.getWizardView().getCurrentStepIndex();
                    registrationWizardBaseFragment2.getViewModel().extensionShown = false;
                    registrationWizardBaseFragment2.getViewModel();
                }
                ExtensionView extensionView = registrationWizardBaseFragment2.extensionView;
                if (extensionView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extensionView");
                    throw null;
                }
                // Focus removal and the processing reset run even when no extension is presented.
                extensionView.setFocusable(false);
                // processing is cleared before processPendingAction is called, the same order
                // WizardResetAction uses.
                registrationWizardBaseFragment2.processing = false;
                registrationWizardBaseFragment2.processPendingAction();
                return Unit.INSTANCE;
        }
    }
}
