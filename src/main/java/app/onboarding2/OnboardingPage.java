/*
 * Value pair of an onboarding picture and its title, with equality and hashing over both fields;
 * either field may be null.
 */
package app.onboarding2;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPage {

    public final PictureType picture;

    public final String title;

    public OnboardingPage(PictureType pictureType, String str) {
        this.picture = pictureType;
        this.title = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnboardingPage)) {
            return false;
        }
        OnboardingPage liquidOnboardingPage = (OnboardingPage) obj;
        // picture is compared by reference and title by value through Intrinsics.areEqual, which
        // treats two nulls as equal.
        if (this.picture != liquidOnboardingPage.picture) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, liquidOnboardingPage.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        PictureType pictureType = this.picture;
        int i = 0;
        // A null field contributes 0. Example: a null picture and title "ab" give 0 * 31 + 3105 =
        // 3105.
        int hashCode = (pictureType == null ? 0 : pictureType.hashCode()) * 31;
        String str = this.title;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "LiquidOnboardingPage(picture=" + this.picture + ", title=" + this.title + ")";
    }
}
