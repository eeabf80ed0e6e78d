/*
 * Immutable value holding a wizard's step list, its current step and a final title, with equals,
 * hashCode and toString built from all three fields. Only steps is checked for null; the other two
 * may be null.
 */
package app.callback2;

import Ia.f_2;
import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

import java.util.List;

public final class WizardPresentation {
    public final f_2 currentStep;
    public final String finalTitle;
    public final List steps;

    public WizardPresentation(List list, f_2 pair, String str) {
        Intrinsics.checkNotNullParameter(list, "steps");
        this.steps = list;
        this.currentStep = pair;
        this.finalTitle = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WizardPresentation)) return false;
        WizardPresentation that = (WizardPresentation) obj;
        if (!Intrinsics.areEqual(this.steps, that.steps)) return false;
        if (!Intrinsics.areEqual(this.currentStep, that.currentStep)) return false;
        if (!Intrinsics.areEqual(this.finalTitle, that.finalTitle)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-based combination in which null counts as 0. For example, steps hash 1 with
        // no current step and no title gives (1*31 + 0)*31 + 0 = 961.
        int step_hash = this.steps.hashCode();
        f_2 pair = this.currentStep;
        int hash_pair = step_hash * 31;
        int cur_step = pair == null ? 0 : pair.hashCode();
        int hash_compound = (hash_pair + cur_step) * 31;
        String str = this.finalTitle;
        return hash_compound + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The printed prefix is WizardPresentationImpl, not the class name.
        StringBuilder sb = new StringBuilder("WizardPresentationImpl(steps=");
        sb.append(this.steps);
        sb.append(", currentStep=");
        sb.append(this.currentStep);
        sb.append(", finalTitle=");
        return ConstraintUtils.appendAndGet(sb, this.finalTitle, ")");
    }
}
