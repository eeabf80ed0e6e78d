package wizardsteps;

import screens.Screen;
import screens.ScreenManager;
import screens.ScreenTransaction;

import checks.NullChecks;

import values.VoidValue;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import request.Action;

/**
 * Ends the current step. It clears the session, removes the extension screen if one is attached,
 * then runs the completion. Both kind values run the same steps.
 */
public final class StepCompletionAction implements Action {
    public final int kind;
    public final RegistrationWizardBaseFragment wizard;
    public final WizardResetAction completion;

    public StepCompletionAction(RegistrationWizardBaseFragment registrationWizardBaseFragment, WizardResetAction wizardResetAction, int i) {
        this.kind = i;
        this.wizard = registrationWizardBaseFragment;
        this.completion = wizardResetAction;
    }

    @Override // request.Action
    public final Object run() {
        switch (this.kind) {
            case 0:
                RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
                // Cleared first, so a later StepSelectionAction compares against null and treats
                // any non-null entity as a new session.
                registrationWizardBaseFragment.getViewModel().currentSession = null;
                Screen findExtensionFragment = registrationWizardBaseFragment.findExtensionFragment();
                // With no extension screen attached there is nothing to remove, but the completion
                // still runs.
                if (findExtensionFragment != null) {
                    ScreenManager childFragmentManager = registrationWizardBaseFragment.getChildFragmentManager();
                    NullChecks.checkNotNullExpressionValue("getChildFragmentManager(...)", childFragmentManager);
                    ScreenTransaction fragmentTransaction = new ScreenTransaction(childFragmentManager);
                    fragmentTransaction.remove(findExtensionFragment);
                    fragmentTransaction.commit(true, true);
                }
                // The completion runs after the removal commit is issued, in every case.
                this.completion.run();
                return VoidValue.INSTANCE;
            default:
                RegistrationWizardBaseFragment registrationWizardBaseFragment2 = this.wizard;
                registrationWizardBaseFragment2.getViewModel().currentSession = null;
                Screen findExtensionFragment2 = registrationWizardBaseFragment2.findExtensionFragment();
                if (findExtensionFragment2 != null) {
                    ScreenManager childFragmentManager2 = registrationWizardBaseFragment2.getChildFragmentManager();
                    NullChecks.checkNotNullExpressionValue("getChildFragmentManager(...)", childFragmentManager2);
                    ScreenTransaction fragmentTransaction2 = new ScreenTransaction(childFragmentManager2);
                    fragmentTransaction2.remove(findExtensionFragment2);
                    fragmentTransaction2.commit(true, true);
                }
                this.completion.run();
                return VoidValue.INSTANCE;
        }
    }
}
