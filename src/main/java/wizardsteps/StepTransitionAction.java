/*
 * Completion action for a step transition: it updates the view model for the extension area and
 * then runs the next action. Kind 0 marks the extension shown and focuses it. Kind 1 records the
 * current step index and marks the extension hidden. Any other kind does both: it records the
 * index, then marks the extension shown and focuses it. StepVisibilityHandler uses kinds 1 and 2.
 * Kinds 0 and 2 also announce a state change. The updates happen only while an extension is
 * presented, but next runs in every kind.
 */
package wizardsteps;

import kotlin.Unit;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import app.coroutine.Intrinsics;

import request.Action;

public final class StepTransitionAction implements Action {
    public final int kind;
    public final RegistrationWizardBaseFragment wizard;
    public final Action next;

    public StepTransitionAction(RegistrationWizardBaseFragment registrationWizardBaseFragment, Action action, int i) {
        this.kind = i;
        this.wizard = registrationWizardBaseFragment;
        this.next = action;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
                // With no extension presented, this kind only announces the state change and runs
                // next.
                if (registrationWizardBaseFragment.extensionPresented) {
                    registrationWizardBaseFragment.getViewModel().extensionShown = true;
                    registrationWizardBaseFragment.getViewModel();
                    ExtensionView extensionView = registrationWizardBaseFragment.extensionView;
                    if (extensionView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extensionView");
                        throw null;
                    }
                    // The result of isExtensionPending is discarded, and focus is given either
                    // way.
                    registrationWizardBaseFragment.isExtensionPending();
                    extensionView.setFocusable(true);
                }
                registrationWizardBaseFragment.notifyStateChanged();
                // next runs last, after the view model and focus have been updated.
                this.next.run();
                return Unit.INSTANCE;
            // Kind 1 is the hide path: it does not focus the extension view and does not call
            // notifyStateChanged.
            case 1:
                RegistrationWizardBaseFragment registrationWizardBaseFragment1 = this.wizard;
                if (registrationWizardBaseFragment1.extensionPresented) {
                    registrationWizardBaseFragment1.getViewModel().selectedIndex = registrationWizardBaseFragment1.getWizardView().getCurrentStepIndex();
                    registrationWizardBaseFragment1.getViewModel().extensionShown = false;
                    registrationWizardBaseFragment1.getViewModel();
                }
                this.next.run();
                return Unit.INSTANCE;
            // The default kind (2 in StepVisibilityHandler) works like kind 0, but first copies
            // the wizard view's current step index into the view model.
            default:
                RegistrationWizardBaseFragment registrationWizardBaseFragment2 = this.wizard;
                if (registrationWizardBaseFragment2.extensionPresented) {
                    registrationWizardBaseFragment2.getViewModel().selectedIndex = registrationWizardBaseFragment2.getWizardView().getCurrentStepIndex();
                    registrationWizardBaseFragment2.getViewModel().extensionShown = true;
                    registrationWizardBaseFragment2.getViewModel();
                    ExtensionView extensionView2 = registrationWizardBaseFragment2.extensionView;
                    if (extensionView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extensionView");
                        throw null;
                    }
                    registrationWizardBaseFragment2.isExtensionPending();
                    extensionView2.setFocusable(true);
                }
                registrationWizardBaseFragment2.notifyStateChanged();
                this.next.run();
                return Unit.INSTANCE;
        }
    }
}
