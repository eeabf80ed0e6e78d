/*
 * Removes the wizard's extension screen. It clears the view model's current session, removes the
 * extension fragment through the child fragment manager if one exists, and then runs the supplied
 * reset action. Both switch branches do the same work; kind only tells the creators apart
 * (StepLoadAction passes 0, StepNavigationAction passes 1).
 */
package wizardsteps;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.coroutine.Intrinsics;

import kotlin.Unit;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import request.Action;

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
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
                // With currentSession cleared to null, a later StepSelectionAction for any
                // non-null entity sees a change and rebuilds the screen instead of only refreshing
                // it.
                registrationWizardBaseFragment.getViewModel().currentSession = null;
                Fragment findExtensionFragment = registrationWizardBaseFragment.findExtensionFragment();
                // When there is no extension fragment, the session is still cleared and the reset
                // action still runs.
                if (findExtensionFragment != null) {
                    FragmentManager childFragmentManager = registrationWizardBaseFragment.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue("getChildFragmentManager(...)", childFragmentManager);
                    FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                    fragmentTransaction.remove(findExtensionFragment);
                    // commitAllowingStateLoss lets the removal go through even after the fragment
                    // state has been saved, at the cost that the removal may be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();
                }
                // The reset action runs once the removal is committed, and the commit itself runs
                // asynchronously, so the fragment may still be attached at this point.
                this.completion.run();
                return Unit.INSTANCE;
            default:
                RegistrationWizardBaseFragment registrationWizardBaseFragment2 = this.wizard;
                registrationWizardBaseFragment2.getViewModel().currentSession = null;
                Fragment findExtensionFragment2 = registrationWizardBaseFragment2.findExtensionFragment();
                if (findExtensionFragment2 != null) {
                    FragmentManager childFragmentManager2 = registrationWizardBaseFragment2.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue("getChildFragmentManager(...)", childFragmentManager2);
                    FragmentTransaction fragmentTransaction2 = childFragmentManager2.beginTransaction();
                    fragmentTransaction2.remove(findExtensionFragment2);
                    fragmentTransaction2.commitAllowingStateLoss();
                }
                this.completion.run();
                return Unit.INSTANCE;
        }
    }
}
