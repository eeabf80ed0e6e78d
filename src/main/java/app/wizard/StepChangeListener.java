/*
 * Handles card stack notifications for the wizard and receives the transitioning card as its
 * argument. Kind 0 is installed as the current-card-changed handler. It copies the stack's current
 * index to the step indicator, passes the transitioning card to the indicator, and forwards the
 * index to the wizard's step-change handler. Any other kind is installed for transition updates
 * and only passes the transitioning card to the indicator.
 */
package app.wizard;

import cardstack.TransitioningCard;

import kotlin.Unit;

import request.Callback;

import app.stepper.StepIndicator;

public final class StepChangeListener implements Callback {
    public final int kind;
    public final WizardView wizardView;

    public StepChangeListener(WizardView wizardView, int kind) {
        this.kind = kind;
        this.wizardView = wizardView;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The argument must be a TransitioningCard or null; any other type throws
        // ClassCastException.
        TransitioningCard transitioningCard = (TransitioningCard) obj;
        switch (kind) {
            case 0:
                WizardView wizardView = this.wizardView;
                Integer currentCardIndex = wizardView.cardView.getCurrentCardIndex();
                // With no current card, kind 0 changes nothing, not even the transitioning step,
                // and the handler is not told.
                if (currentCardIndex != null) {
                    StepIndicator stepIndicator = wizardView.stepsView;
                    stepIndicator.setSelectedStepIndex(currentCardIndex);
                    stepIndicator.setTransitioningStep(transitioningCard);
                    Callback currentStepDidChangeHandler = wizardView.getCurrentStepDidChangeHandler();
                    if (currentStepDidChangeHandler != null) {
                        currentStepDidChangeHandler.invoke(currentCardIndex);
                    }
                }
                return Unit.INSTANCE;
        }
        WizardView wizardView2 = this.wizardView;
        StepIndicator stepsView = wizardView2.stepsView;
        stepsView.setTransitioningStep(transitioningCard);
        return Unit.INSTANCE;
    }
}
