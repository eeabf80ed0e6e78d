/*
 * Wraps one PageModel as an OnboardingPage value: equality and hash code come only from the
 * wrapped model, so two instances holding equal models compare equal.
 */
package app.onboarding;

import app.selection.PageModel;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingViewing implements OnboardingPage {
    public final PageModel pageModel;

    public OnboardingViewing(PageModel pageModel) {
        this.pageModel = pageModel;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof OnboardingViewing)) {
            return false;
        }
        PageModel otherPageModel = ((OnboardingViewing) other).pageModel;
        return Intrinsics.areEqual(this.pageModel, otherPageModel);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on the model directly, so a null pageModel throws here.
        return this.pageModel.hashCode();
    }

    @Override
    public final String toString() {
        return "OnboardingViewing(pageModel=" + this.pageModel + ")";
    }
}
