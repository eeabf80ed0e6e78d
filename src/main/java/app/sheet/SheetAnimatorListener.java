/*
 * Routes animator callbacks by a mode number. Mode 0 ends a BottomSheetLayout settle animation,
 * and any other mode removes a SplashScreenView when its animation ends. Only onAnimationEnd does
 * work; the other callbacks check their argument in mode 0 or do nothing.
 */
package app.sheet;

import kotlin.jvm.internal.Intrinsics;

import android.animation.Animator;
import android.view.ViewGroup;
import android.window.SplashScreenView;

public final class SheetAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    /**
     * Cast in onAnimationEnd to BottomSheetLayout for mode 0 and to SplashScreenView otherwise.
     */
    public final ViewGroup container;

    public SheetAnimatorListener(ViewGroup viewGroup, int i) {
        this.mode = i;
        this.container = viewGroup;
    }

    private final void onAnimationCancel$ignore(Animator animator) {
    }

    private final void onAnimationEnd$ignore(Animator animator) {
    }

    private final void onAnimationRepeat$ignore(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                BottomSheetLayout bottomSheetLayout = (BottomSheetLayout) this.container;
                // The state is cleared only while this animator is still the stored one, so an
                // older animator ending after a newer one started leaves the newer one in place.
                // Cancelling a running animator also arrives here, since Animator.cancel reports
                // the end after the cancel.
                if (bottomSheetLayout.settleAnimator == animator) {
                    bottomSheetLayout.settleAnimator = null;
                    bottomSheetLayout.dragging = false;
                    return;
                }
                return;
            default:
                ((SplashScreenView) this.container).remove();
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            default:
                return;
        }
    }
}
