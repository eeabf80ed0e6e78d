/*
 * One step's button states, one observable per button; the finish state is non-null and starts at
 * DISABLE.
 */
package app.wizard;

import androidx.lifecycle.D_2;

import app.flow.NonNullLiveData;

public final class WizardButtonStates {
    public final D_2 nextButtonState = new D_2();
    public final D_2 backButtonState = new D_2();
    public final D_2 cancelButtonState = new D_2();
    public final NonNullLiveData finishButtonState = new NonNullLiveData(StepState.DISABLE);
}
