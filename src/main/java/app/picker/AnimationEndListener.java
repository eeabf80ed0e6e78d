/*
 * Clears the owner's animator reference once that same animator finishes, so the field is null
 * after the recorded animation ends. Only onAnimationEnd acts; start, repeat and cancel read the
 * type and do nothing with it.
 */
package app.picker;

import android.animation.Animator;

public final class AnimationEndListener implements Animator.AnimatorListener {
    /**
     * Chooses a branch in onAnimationEnd; 0, 1 and every other value run the same code.
     */
    public final int type;
    public final LoadingIndicatorView owner;

    public AnimationEndListener(LoadingIndicatorView owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    private void ignoreFirstStart(Animator animator) {
    }

    private void ignoreFirstRepeat(Animator animator) {
    }

    private void ignoreFirstCancel(Animator animator) {
    }

    private void ignoreSecondStart(Animator animator) {
    }

    private void ignoreSecondRepeat(Animator animator) {
    }

    private void ignoreSecondCancel(Animator animator) {
    }

    private void ignoreThirdStart(Animator animator) {
    }

    private void ignoreThirdRepeat(Animator animator) {
    }

    private void ignoreThirdCancel(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int i = this.type;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        int i = this.type;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The identity check matters when the owner already holds a newer animator: the older one
        // ending then leaves the newer reference in place instead of clearing it.
        switch (this.type) {
            case 0:
            if (animator == this.owner.animator) {
                this.owner.animator = null;
            }
            return;

            case 1:
            if (animator == this.owner.animator) {
                this.owner.animator = null;
            }
            return;

            default:
            if (animator == this.owner.animator) {
                this.owner.animator = null;
            }
            return;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        int i = this.type;
    }
}
