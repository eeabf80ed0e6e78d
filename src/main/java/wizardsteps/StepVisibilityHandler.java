/*
 * Callback that receives a Boolean. It takes focus away from the extension view, runs next, and
 * then moves the wizard to the stored index. With a true argument or forceOpen, it uses the wizard
 * view's navigateToStep with a kind 2 StepTransitionAction, which focuses the extension again.
 * Otherwise it moves the card stack directly with a kind 1 transition, which marks the extension
 * hidden.
 */
package wizardsteps;

import app.coroutine.Intrinsics;
import cardstack.CardStackView2;

import kotlin.Unit;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import app.wizard.WizardView;

import request.Action;
import request.Callback;

public final class StepVisibilityHandler implements Callback {
    public final RegistrationWizardBaseFragment wizard;
    public final Action next;
    public final boolean forceOpen;
    public final int index;
    public final boolean flag;
    public final Action onDone;

    public StepVisibilityHandler(RegistrationWizardBaseFragment registrationWizardBaseFragment, Action action, boolean z, int i, boolean z2, Action action2) {
        this.wizard = registrationWizardBaseFragment;
        this.next = action;
        this.forceOpen = z;
        this.index = i;
        this.flag = z2;
        this.onDone = action2;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        // Unboxing throws if the argument is null.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
        ExtensionView extensionView = registrationWizardBaseFragment.extensionView;
        if (extensionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("extensionView");
            throw null;
        }
        extensionView.setFocusable(false);
        // Focus is dropped first, and next runs before navigation starts.
        this.next.run();
        // forceOpen overrides a false argument. For example, false with forceOpen true still takes
        // the navigateToStep path.
        if (booleanValue || this.forceOpen) {
            registrationWizardBaseFragment.getWizardView().navigateToStep(this.index, this.flag, new StepTransitionAction(registrationWizardBaseFragment, this.onDone, 2));
        } else {
            // Move the card stack directly and keep the step indicator in sync with it
            WizardView wizardView = registrationWizardBaseFragment.getWizardView();
            StepTransitionAction stepTransitionAction = new StepTransitionAction(registrationWizardBaseFragment, this.onDone, 1);
            CardStackView2 cardStack = wizardView.cardView;
            cardStack.moveToCard(this.index, this.flag, stepTransitionAction);
            // The step indicator is set from the card stack's index as read right after moveToCard
            // returns, not from the stored index.
            wizardView.stepsView.setSelectedStepIndex(cardStack.getCurrentCardIndex());
        }
        return Unit.INSTANCE;
    }
}
