/*
 * Wraps a wizard step and builds two Ia.i fields at construction, each around a StepLazyValue
 * bound to this holder, with selectors 0 and 1.
 */
package app.callback2;

import kotlin.jvm.internal.Intrinsics;
import android.app.WizardStep;

public final class WizardStepHolder {
    public final WizardStep wizardStep;
    public final Ia.i titleLazy;
    public final Ia.i stepLazy;

    public WizardStepHolder(WizardStep wizardStep) {
        Intrinsics.checkNotNullParameter(wizardStep, "wizardStep");
        this.wizardStep = wizardStep;

        StepLazyValue titleValue = new StepLazyValue(this, 0);
        this.titleLazy = new Ia.i(titleValue);

        StepLazyValue stepValue = new StepLazyValue(this, 1);
        this.stepLazy = new Ia.i(stepValue);
    }
}
