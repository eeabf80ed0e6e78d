/*
 * Feeds a ValueAnimator's progress into the CheckmarkView owned by a LoadingIndicatorView. Type 0
 * turns the animated fraction into the checkmark's drawn length, and any other type turns it into
 * the stroke scale.
 */
package app.picker;

import android.animation.ValueAnimator;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final LoadingIndicatorView owner;

    public AnimationUpdateListener(LoadingIndicatorView owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        switch (this.type) {
            case 0:
            Intrinsics.checkNotNullParameter(it, "it");
            this.owner.indicatorView.setProgress(it.getAnimatedFraction());
            return;

            default:
            Intrinsics.checkNotNullParameter(it, "it");
            CheckmarkView checkmarkView = this.owner.indicatorView;
            // Fraction 0 gives scale 1 and fraction 1 gives 1.5, so halfway (0.5) gives 1.25.
            float scaleFactor = (it.getAnimatedFraction() * 0.5f) + 1.0f;
            // An unchanged scale returns early and skips the redraw.
            if (checkmarkView.scale == scaleFactor) {
                return;
            }
            if (scaleFactor < 0.0f) {
                scaleFactor = 0.0f;
            }
            checkmarkView.scale = scaleFactor;
            checkmarkView.invalidate();
        }
    }
}
